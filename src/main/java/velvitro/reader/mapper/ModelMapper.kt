package velvitro.reader.mapper

import android.content.Context
import catalog.model.CatalogSection
import app.config.AppConfiguration
import app.config.AppIntroPageConfig
import app.config.AppNoSignUpInfo
import app.config.Banner
import app.config.CustomerTypeData
import app.config.CustomLabels
import app.config.Fields
import app.config.GmfConfig
import app.config.HomeBanner
import app.config.HomeFilter
import app.config.InfoButton
import config.LabelPair
import app.config.LoginOptions
import app.config.MoreInformation
import app.config.NextLevel
import app.config.Ranking
import app.config.RegisterOptions
import app.config.FirstLevel
import app.config.TopBar
import app.config.UserParameter
import app.config.Value
import app.config.ValueMap
import app.config.Version
import api.model.ClientLibraryEntity
import api.model.SSOResponse
import api.model.UserInfoResponse
import app.library.model.FormQuestionDTO
import app.library.model.FormResponseDTO
import app.library.model.UserInterests
import java.util.regex.Pattern
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.SSO
import velvitro.reader.domain.login.RefreshToken
import velvitro.reader.domain.login.UserInfo
import velvitro.reader_kotlin.ui.catalog.domain.BannerUi
import org.koin.java.KoinJavaComponent.inject
import presentation.LabelPairUi
import api.response.AppIntroPageConfResponse
import api.response.AppNoSignUpInfoResponse
import api.response.BannersResponse
import api.response.CustomerTypeResponse
import api.response.CustomLabelsResponse
import api.response.FormResponseDTOResponse
import api.response.FieldsResponse
import api.response.FormQuestionDTOResponse
import api.response.GmfConfigResponse
import api.response.HomeBannerResponse
import api.response.HomeFilterResponse
import api.response.InfoButtonResponse
import api.response.LoginOptionsResponse
import api.response.MoreInformationResponse
import api.response.NextLevelResponse
import api.response.RankingResponse
import api.response.RegisterOptionsResponse
import api.response.FirstLevelResponse
import api.response.TopBarResponse
import api.response.UserInterestsResponse
import api.response.UserParameterResponse
import api.response.UserSession
import api.response.ValueMapResponse
import api.response.ValueResponse
import api.response.VersionResponse
import app.security.FileDeleter
import app.security.KeyManager

// region Api to Domain model Mapper
fun TopBarResponse.toDomainTopBar() = TopBar(
    show = this.show,
    leftText = this.leftText,
    centerText = this.centerText,
    rightText = this.rightText
)

/**
 * The response's defaultValue is stored as defaultValueString, and null becomes "".
 * toApiUserParameter writes that string back, so a null default comes back as "" after a round
 * trip. The other fields are copied unchanged.
 */
fun UserParameterResponse.toDomainUserParameter() = UserParameter(
    id = this.id,
    parameterType = this.parameterType,
    alta = this.alta,
    modification = this.modification,
    mandatory = this.mandatory,
    defaultValueString = this.defaultValue ?: "",
    multipleId = this.multipleId
)


fun ValueResponse.toDomainValue() = Value(
    value = this.value,
    label = this.label
)

fun ValueMapResponse.toDomainValueMap() = ValueMap(
    parentId = this.parentId,
    values = this.values?.map { it.toDomainValue() }
)

/**
 * Both parts default to "", so a response with neither version nor build gives Version("", "")
 * rather than a null object.
 */
fun VersionResponse.toDomainVersion() = Version(
    versionString = version ?: "",
    buildString = build ?: ""
)

/**
 * Every string field falls back to "", while appsId is copied as it is. The nested sso is
 * converted with toSso only when present; otherwise the domain sso is null.
 */
fun ClientLibraryEntity.toClientLibrary() = ClientLibrary(
    id = this.id ?: "",
    clientId = this.clientId ?: "",
    name = this.name ?: "",
    url = this.url ?: "",
    country = this.country ?: "",
    appsId = this.appsId,
    favicon = this.favicon ?: "",
    logoLicense = this.logoLicense ?: "",
    logo = this.logo ?: "",
    sso = this.sso?.toSso()
)

/**
 * Used only from toClientLibrary. A present SSO object with null type and url becomes SSO("", "").
 */
fun SSOResponse.toSso() = SSO(
    type = this.type ?: "",
    url = this.url ?: ""
)

/**
 * userId fills id and language fills locale. Text fields default to "", while flags, lastLogin,
 * expiresIn, the raw tokens and policy are copied unchanged. mRefreshToken is built from the same
 * response. Its tokenType is always "", and accessToken, refreshToken and idToken are "" when
 * null. So the top-level token fields can be null while the copies inside mRefreshToken never are.
 * Unprefixed names such as gender read from the same receiver as this.gender.
 */
fun UserInfoResponse.toUserInfo() = UserInfo(
    id = this.userId ?: "",
    externalId = this.externalId ?: "",
    name = this.name ?: "",
    email = this.email ?: "",
    session = this.session ?: "",
    profilePictureUrl = this.profilePictureUrl ?: "",
    customer = this.customer ?: "",
    locale = this.language ?: "",
    lastLogin = this.lastLogin,
    gender = gender ?: "",
    birthDate = birthDate ?: "",
    address = address ?: "",
    zipCode = zipCode ?: "",
    city = city ?: "",
    state = state ?: "",
    country = country ?: "",
    phone = phone ?: "",
    observations = observations ?: "",
    autoAcceptHolds = this.autoAcceptHolds,
    termsAccepted = this.termsAccepted,
    fax = fax ?: "",
    contactPerson = contactPerson ?: "",
    addressType = addressType ?: "",
    countryOrigin = countryOrigin ?: "",
    courseGroup = courseGroup ?: "",
    academicYear = academicYear ?: "",
    centre = centre ?: "",
    department = department ?: "",
    course = course ?: "",
    trainingCycle = trainingCycle ?: "",
    company = company ?: "",
    position = position ?: "",
    tutorsFilled = this.isTutorsFilled,
    refreshToken = this.refreshToken,
    accessToken = this.accessToken,
    expiresIn = this.expiresIn,
    code = this.code ?: "",
    function = this.function ?: "",
    showRecommendations = this.showRecommendations,
    mRefreshToken = RefreshToken(
        tokenType = "",
        accessToken = this.accessToken ?: "",
        expiresIn = this.expiresIn,
        refreshToken = this.refreshToken ?: "",
        idToken = this.idToken ?: ""
    ),
    interestsFilled = this.interestsFilled,
    idToken = idToken,
    policy = this.policy
)


/**
 * Null scalars become "", false or 0. The exceptions are showExpireDateCollectionItem, which
 * defaults to true, and nubePlayerUrl, which falls back to a fixed URL. gmfConfig and customerTypeData are never
 * null here because they get default objects. Several nested lists stay nullable.
 */
fun UserSession.toDomainAppConfiguration(): AppConfiguration {
    // themaFilter becomes themeFilter through the same helper as homeFilter, and showAccesibility
    // is stored as showAccessibility with no default, so its nullness passes straight through.
    // loginOptions falls back to an empty list, like languages and tutorsCentres.
    // toApiAppConfiguration calls loginOptions.map without a safe call.
    // requireChangePasswordAfterFirstLogin is stored as requireChangePassword.
    return AppConfiguration(
        version = version?.toDomainVersion(),
        title = title ?: "",
        theme = theme ?: "",
        themata = themata,
        themeFilter = themaFilter?.toDomainHomeFilter(),
        logoText = logoText ?: "",
        languages = languages ?: arrayListOf(),
        locale = locale ?: "",
        allowSignUp = allowSignUp ?: false,
        multipleSignUp = multipleSignUp ?: false,
        renewCheckouts = renewCheckouts ?: false,
        customSignUp = customSignUp ?: false,
        customSignUpUrl = customSignUpUrl ?: "",
        userParameters = userParameters?.map { it.toDomainUserParameter() },
        customLoginUrl = customLoginUrl ?: "",
        customLogoutUrl = customLogoutUrl ?: "",
        helpUrl = helpUrl ?: "",
        bookClubUrl = bookClubUrl ?: "",
        bookClubName = bookClubName ?: "",
        showBookClubSection = showBookClubSection ?: false,
        firstLoginMessage = firstLoginMessage ?: "",
        firstLoginType = firstLoginType ?: "",
        loginMessage = loginMessage ?: "",
        googleAnalytics = googleAnalytics ?: "",
        consortium = consortium ?: false,
        showAcsmButton = showAcsmButton ?: false,
        showCopies = showCopies ?: false,
        showTotalCheckouts = showTotalCheckouts ?: false,
        showAvailabilityFilter = showAvailabilityFilter ?: false,
        showSocialIcons = showSocialIcons ?: false,
        showSubjectsPanel = showSubjectsPanel ?: false,
        showUserHistory = showUserHistory ?: false,
        showCareerPlanFeatures = showCareerPlanFeatures ?: false,
        showCareerPlanPositions = showCareerPlanPositions ?: false,
        showNewsBanner = showNewsBanner ?: false,
        showResourceTotalViews = showResourceTotalViews ?: false,
        showWikipediaLink = showWikipediaLink ?: false,
        showRegistrationBanner = showRegistrationBanner ?: false,
        showStatistics = showStatistics ?: false,
        showMelleRix = showMelleRix ?: false,
        showDesiderata = showDesiderata ?: false,
        showUserData = showUserData ?: 0,
        bannerSlideTime = bannerSlideTime ?: 0,
        showExtendedFooter = showExtendedFooter ?: false,
        showFadedBanner = showFadedBanner ?: false,
        banners = banners?.map { it.toDomainBanner() },
        infoButtons = infoButtons?.map { it.toDomainInfoButton() },
        homeFilter = homeFilter?.toDomainHomeFilter(),
        homeBanner = homeBanner?.toDomainHomeBanner(),
        topBar = topBar?.toDomainTopBar(),
        showWelcome = showWelcome ?: false,
        appIntroPageConf = appIntroPageConf?.toDomainAppIntroPageConfig(),
        registerOptions = registerOptions?.map { it.toDomainRegisterOptions() },
        showTutors = showTutors ?: false,
        tutorsCentres = tutorsCentres ?: ArrayList(),
        showForgotPassword = showForgotPassword ?: false,
        consortia = consortia ?: false,
        loginOptions = loginOptions?.map { it.toDomainLoginOptions() } ?: ArrayList(),
        nubePlayerUrl = nubePlayerUrl ?: "https://media.example/api/v1",
        showReturnLoanButton = showReturnLoanButton ?: false,
        appNoSignUpInfo = appNoSignUpInfo?.toDomainAppNoSignUpInfo(),
        termsUrlApps = termsUrlApps ?: "",
        privatePolicyApps = privatePolicyApps ?: "",
        showZendesk = showZendesk ?: false,
        showAvailableCopies = showAvailableCopies ?: false,
        showRecommendations = showRecommendations ?: false,
        showVisualizationHistory = showVisualizationHistory ?: false,
        showAccessibility = showAccesibility,
        showVirtualCard = showVirtualCard ?: false,
        helpUrlApps = helpUrlApps ?: "",
        showInterestsForm = showInterestsForm ?: false,
        userInterests = userInterests?.toDomainUserInterests(),
        customLabels = customLabels?.toDomainCustomLabels(),
        showChallengeFeatures = showChallengeFeatures ?: false,
        gmfConfig = gmfConfig?.toDomainGmfConfig() ?: GmfConfig(
            showGamificationSection = true,
            showRanking = true,
            showPoints = true,
            showBadges = true,
            rankingScope = "",
            rankingScopeAsEnum = ""
        ),
        showDeleteComments = showDeleteComments ?: false,
        solutionType = solutionType ?: "",
        customerTypeData = customerType?.toDomainCustomerTypeData() ?: CustomerTypeData("", ArrayList()),
        requireChangePassword = requireChangePasswordAfterFirstLogin ?: false,
        showExperiencesFeatures = showExperiencesFeatures ?: false,
        exploreExperiencesButtonLabel = exploreExperiencesButtonLabel ?: "",
        maxNumberInvitations = maxNumberInvitations ?: 0,
        showInviteGuestAccount = showInviteGuestAccount ?: false,
        inviteGuestAccountActive = inviteGuestAccountActive ?: false,
        urlApiGatewayQueryCep = urlApiGatewayQueryCep ?: "",
        showHolds = showHolds ?: false,
        isRankingCenterVisible = isRankingCenterVisible ?: false,
        showReportIssueButton = showReportIssueButton ?: false,
        showEventsSection = showEventsSection ?: false,
        showExpireDateCollectionItem = showExpireDateCollectionItem ?: true,
        supportMessage = supportMessage ?: "",
        ezProxyIp = ezProxyIp ?: "",
        publicListCreationDisabled = publicListCreationDisabled ?: false,
        showActiveRecordsCarousel = showActiveRecordsCarousel ?: false,
        rememberPasswordMessageAPPS = rememberPasswordMessageAPPS ?: "",
        showOLEwarning = showOLEwarning ?: false,
        enableUserHistoryExport = enableUserHistoryExport ?: false,
        loginMessageAPPS = loginMessageAPPS ?: "",
        registrationMessageAPPS = registrationMessageAPPS ?: "",
        activateReviewsInStores = activateReviewsInStores ?: false,
        showSignUpForApps = showSignUpForApps ?: false
    )
}

/**
 * Each first level holds a list of next-level chains. A null list stays null, a null label becomes
 * "", and criteria is copied without a default.
 */
fun FirstLevelResponse.toDomainFirstLevel() = FirstLevel(
    label = this.label ?: "",
    nextLevel = this.nextLevel?.map { it.toDomainNextLevel() },
    criteria = this.criteria
)

fun NextLevelResponse.toDomainNextLevel(): NextLevel = NextLevel(
    labelString = this.labelString ?: "",
    nextLevel = this.nextLevel?.toDomainNextLevel(),
    criteria = this.criteria ?: ArrayList()
)

fun HomeFilterResponse.toDomainHomeFilter() = HomeFilter(
    name = this.name ?: "",
    label = this.label ?: "",
    firstLevel = this.firstLevel?.map { it.toDomainFirstLevel() },
    type = this.type ?: ""
)

/**
 * All three fields are copied as they are, so nullness is kept.
 */
fun HomeBannerResponse.toDomainHomeBanner() = HomeBanner(
    show = this.show,
    imageUrl = this.imageUrl,
    targetUrl = this.targetUrl
)

/**
 * Recurses through nested answers, so an answer can contain sub-answers to any depth. A null child
 * list becomes an empty list, but each element must be non-null because of the !!. selected is
 * always false after reading, and toApiFormResponse does not send it, so selection is never
 * carried through these mappers.
 */
fun FormResponseDTOResponse.toDomainFormResponse(): FormResponseDTO = FormResponseDTO(
    id = this.id,
    order = this.order,
    uuid = this.uuid ?: "",
    text = this.text ?: "",
    selected = false,
    formResponseDTOList = this.formResponseDTOList?.map { it!!.toDomainFormResponse() } ?: emptyList()
)

/**
 * A null answer list becomes an empty list. This matches toApiFormQuestion, which maps
 * formResponseDTOList without a null check.
 */
fun FormQuestionDTOResponse.toDomainFormQuestion() = FormQuestionDTO(
    id = this.id,
    order = this.order,
    type = this.type ?: "",
    title = this.title ?: "",
    description = this.description ?: "",
    formResponseDTOList = this.formResponseDTOList?.map { it!!.toDomainFormResponse() } ?: emptyList(),
    multiple = this.multiple
)

/**
 * hostId and ordering default to 0 and text fields to "". id, url, image and align are copied
 * unchanged, and toBannerUi later supplies its own "" defaults for url and image.
 */
fun BannersResponse.toDomainBanner(): Banner = Banner(
    id = this.id,
    hostId = this.hostId ?: 0,
    ordering = this.ordering ?: 0,
    title = this.title ?: "",
    content = this.content ?: "",
    url = this.url,
    image = this.image,
    align = this.align
)

/**
 * Null id, hostId and order all become 0, so several buttons read from sparse data can share id 0.
 * textContent keeps its nullness while textButton and link default to "".
 */
fun InfoButtonResponse.toDomainInfoButton() = InfoButton(
    id = this.id ?: 0,
    hostId = this.hostId ?: 0,
    order = this.order ?: 0,
    textButton = this.textButton ?: "",
    textContent = this.textContent,
    link = this.link ?: ""
)

/**
 * id, hostId, header, secondsToShow and isMalfunction are copied unchanged. The other strings
 * default to "".
 */
fun AppIntroPageConfResponse.toDomainAppIntroPageConfig() = AppIntroPageConfig(
    id = this.id,
    hostId = this.hostId,
    header = this.header,
    description = this.description ?: "",
    imageUrl = this.imageUrl ?: "",
    imageAltText = this.imageAltText ?: "",
    hyperlink = this.hyperlink ?: "",
    hyperlinkButtonText = this.hyperlinkButtonText ?: "",
    secondsToShow = this.secondsToShow,
    signedImageUrl = this.signedImageUrl ?: "",
    isMalfunction = this.isMalfunction
)

/**
 * multipleId defaults to 0 here, while UserParameter copies its multipleId unchanged. valueMap is
 * converted entry by entry, and a null list stays null.
 */
fun FieldsResponse.toDomainFields() = Fields(
    idString = this.idString,
    parameterType = this.parameterType,
    alta = this.alta,
    modification = this.modification,
    mandatory = this.mandatory,
    defaultValueString = this.defaultValueString ?: "",
    multipleId = this.multipleId ?: 0,
    valueMap = this.valueMap?.map { it.toDomainValueMap() },
    fatherParameterType = this.fatherParameterType,
    childParameterType = this.childParameterType
)

/**
 * The converted field list is made mutable, so callers can add or remove fields. A null list stays
 * null. toApiRegisterOptions turns it back into a plain list.
 */
fun RegisterOptionsResponse.toDomainRegisterOptions() = RegisterOptions(
    libraryString = this.libraryString ?: "",
    nameString = this.nameString ?: "",
    fields = this.fields?.map { it.toDomainFields() }?.toMutableList(),
    multipleId = this.multipleId
)


/**
 * The response names libraryString, nameString and integrationString become library, name and
 * integration, with "" for null. fields is handed over without conversion, so both sides share the
 * same element type.
 */
fun LoginOptionsResponse.toDomainLoginOptions() = LoginOptions(
    library = this.libraryString ?: "",
    name = this.nameString ?: "",
    integration = this.integrationString ?: "",
    fields = this.fields
)

/**
 * Both strings default to "", so a present but empty block yields AppNoSignUpInfo("", "").
 */
fun AppNoSignUpInfoResponse.toDomainAppNoSignUpInfo() = AppNoSignUpInfo(messageString = this.messageString ?: "", linkString = this.linkString ?: "")

/**
 * A null question list stays null here, while the answer lists inside each question become empty
 * lists. id, active and mandatory are copied unchanged.
 */
fun UserInterestsResponse.toDomainUserInterests(): UserInterests = UserInterests(
    id = this.id,
    clientCode = this.clientCode ?: "",
    name = this.name ?: "",
    active = this.active,
    formQuestionDTOList = this.formQuestionDTOList?.map { it.toDomainFormQuestion() },
    mandatory = this.mandatory
)

/**
 * ranking is the only field carried, and it stays null when absent.
 */
fun CustomLabelsResponse.toDomainCustomLabels() = CustomLabels(
    ranking = this.ranking?.toDomainRanking()
)

/**
 * Only moreInformation is converted. scoreLabel and menuTitle are copied with their nullness.
 */
fun RankingResponse.toDomainRanking() = Ranking(
    scoreLabel = this.scoreLabel,
    moreInformation = this.moreInformation?.toDomainMoreInformation(),
    menuTitle = this.menuTitle
)

fun GmfConfigResponse.toDomainGmfConfig() = GmfConfig(
    showGamificationSection = this.showGamificationSection,
    showRanking = this.showRanking,
    showPoints = this.showPoints,
    showBadges = this.showBadges,
    rankingScope = this.rankingScope ?: "",
    rankingScopeAsEnum = this.rankingScopeAsEnum ?: ""
)

/**
 * All six fields are copied one to one with no defaults.
 */
fun MoreInformationResponse.toDomainMoreInformation() = MoreInformation(
    toValue = this.toValue,
    toConsume = this.toConsume,
    toComment = this.toComment,
    title = this.title,
    toBorrow = this.toBorrow,
    subtitle = this.subtitle
)

fun CustomerTypeResponse.toDomainCustomerTypeData() = CustomerTypeData(
    dbValue = this.dbValue
)

// endregion

// region Domain model to API model
fun AppConfiguration.toApiAppConfiguration() = UserSession(
    version = version?.toApiVersion(),
    title = title,
    theme = theme,
    themata = themata,
    themaFilter = themeFilter?.toApiHomeFilter(),
    logoText = logoText,
    languages = languages,
    locale = locale,
    allowSignUp = allowSignUp,
    multipleSignUp = multipleSignUp,
    renewCheckouts = renewCheckouts,
    customSignUp = customSignUp,
    customSignUpUrl = customSignUpUrl,
    userParameters = userParameters?.map { it.toApiUserParameter() },
    customLoginUrl = customLoginUrl,
    customLogoutUrl = customLogoutUrl,
    helpUrl = helpUrl,
    bookClubUrl = bookClubUrl,
    bookClubName = bookClubName,
    showBookClubSection = showBookClubSection,
    firstLoginMessage = firstLoginMessage,
    firstLoginType = firstLoginType,
    loginMessage = loginMessage,
    googleAnalytics = googleAnalytics,
    consortium = consortium,
    showAcsmButton = showAcsmButton,
    showCopies = showCopies,
    showTotalCheckouts = showTotalCheckouts,
    showAvailabilityFilter = showAvailabilityFilter,
    showSocialIcons = showSocialIcons,
    showSubjectsPanel = showSubjectsPanel,
    showUserHistory = showUserHistory,
    showNewsBanner = showNewsBanner,
    showResourceTotalViews = showResourceTotalViews,
    showWikipediaLink = showWikipediaLink,
    showRegistrationBanner = showRegistrationBanner,
    showStatistics = showStatistics,
    showMelleRix = showMelleRix,
    showDesiderata = showDesiderata,
    showUserData = showUserData,
    bannerSlideTime = bannerSlideTime,
    showExtendedFooter = showExtendedFooter,
    showFadedBanner = showFadedBanner,
    showCareerPlanFeatures = showCareerPlanFeatures,
    showCareerPlanPositions = showCareerPlanPositions,
    banners = banners?.map { it.toApiBanner() },
    infoButtons = infoButtons?.map { it.toApiInfoButton() },
    homeFilter = homeFilter?.toApiHomeFilter(),
    homeBanner = homeBanner?.toApiHomeBanner(),
    topBar = topBar?.toApiTopBar(),
    showWelcome = showWelcome,
    appIntroPageConf = appIntroPageConf?.toApiAppIntroPageConfig(),
    registerOptions = registerOptions?.map { it.toApiRegisterOptions() },
    showTutors = showTutors,
    tutorsCentres = tutorsCentres,
    showForgotPassword = showForgotPassword,
    consortia = consortia,
    loginOptions = loginOptions.map { it.toApiLoginOptions() },
    nubePlayerUrl = nubePlayerUrl,
    showReturnLoanButton = showReturnLoanButton,
    appNoSignUpInfo = appNoSignUpInfo?.toApiAppNoSignUpInfo(),
    termsUrlApps = termsUrlApps,
    privatePolicyApps = privatePolicyApps,
    showZendesk = showZendesk,
    showAvailableCopies = showAvailableCopies,
    showRecommendations = showRecommendations,
    showVisualizationHistory = showVisualizationHistory,
    showAccesibility = showAccessibility,
    showVirtualCard = showVirtualCard,
    helpUrlApps = helpUrlApps,
    showInterestsForm = showInterestsForm,
    userInterests = userInterests?.toApiUserInterests(),
    customLabels = customLabels?.toApiCustomLabels(),
    showChallengeFeatures = showChallengeFeatures,
    gmfConfig = gmfConfig.toApiGmfConfig(),
    showDeleteComments = showDeleteComments,
    solutionType = solutionType,
    customerType = customerTypeData.toApiCustomerTypeData(),
    requireChangePasswordAfterFirstLogin = requireChangePassword,
    showExperiencesFeatures = showExperiencesFeatures,
    exploreExperiencesButtonLabel = exploreExperiencesButtonLabel,
    maxNumberInvitations = maxNumberInvitations,
    showInviteGuestAccount = showInviteGuestAccount,
    inviteGuestAccountActive = inviteGuestAccountActive,
    urlApiGatewayQueryCep = urlApiGatewayQueryCep,
    showHolds = showHolds,
    isRankingCenterVisible = isRankingCenterVisible,
    showReportIssueButton = showReportIssueButton,
    showEventsSection = showEventsSection,
    showExpireDateCollectionItem = showExpireDateCollectionItem,
    supportMessage = supportMessage,
    ezProxyIp = ezProxyIp,
    publicListCreationDisabled = publicListCreationDisabled,
    showActiveRecordsCarousel = showActiveRecordsCarousel,
    enableUserHistoryExport = enableUserHistoryExport,
    showOLEwarning = showOLEwarning,
    rememberPasswordMessageAPPS = rememberPasswordMessageAPPS,
    loginMessageAPPS = loginMessageAPPS,
    registrationMessageAPPS = registrationMessageAPPS,
    activateReviewsInStores = activateReviewsInStores,
    showSignUpForApps = showSignUpForApps,
    sessionToken = null
)

fun FirstLevel.toApiFirstLevel() = FirstLevelResponse(
    label = this.label,
    nextLevel = this.nextLevel?.map { it.toApiNextLevel() },
    criteria = this.criteria
)

/**
 * Follows the single-child chain down to its first null nextLevel, as the reading side does. An
 * empty criteria list is sent as empty, not as null.
 */
fun NextLevel.toApiNextLevel(): NextLevelResponse = NextLevelResponse(
    labelString = this.labelString,
    nextLevel = this.nextLevel?.toApiNextLevel(),
    criteria = this.criteria
)

/**
 * versionString and buildString go back under the response names version and build. Strings that
 * were defaulted to "" on reading are sent as "".
 */
fun Version.toApiVersion() = VersionResponse(
    version = this.versionString,
    build = this.buildString
)


/**
 * defaultValueString is written back as defaultValue, and the other fields keep their names.
 */
fun UserParameter.toApiUserParameter() = UserParameterResponse(
    id = this.id,
    parameterType = this.parameterType,
    alta = this.alta,
    modification = this.modification,
    mandatory = this.mandatory,
    defaultValue = this.defaultValueString,
    multipleId = this.multipleId
)

/**
 * Values defaulted on reading, such as hostId 0 or title "", are sent back as they are and are not
 * restored to null.
 */
fun Banner.toApiBanner() = BannersResponse(
    id = this.id,
    hostId = this.hostId,
    ordering = this.ordering,
    title = this.title,
    content = this.content,
    url = this.url,
    image = this.image,
    align = this.align
)

fun InfoButton.toApiInfoButton() = InfoButtonResponse(
    id = this.id,
    hostId = this.hostId,
    order = this.order,
    textButton = this.textButton,
    textContent = this.textContent,
    link = this.link
)

/**
 * header, description, imageUrl, hyperlink and hyperlinkButtonText get "" when null. imageAltText
 * and signedImageUrl pass through without a fallback.
 */
fun AppIntroPageConfig.toApiAppIntroPageConfig() = AppIntroPageConfResponse(
    id = this.id,
    hostId = this.hostId,
    header = this.header ?: "",
    description = this.description ?: "",
    imageUrl = this.imageUrl ?: "",
    imageAltText = this.imageAltText,
    hyperlink = this.hyperlink ?: "",
    hyperlinkButtonText = this.hyperlinkButtonText ?: "",
    secondsToShow = this.secondsToShow,
    signedImageUrl = this.signedImageUrl,
    isMalfunction = this.isMalfunction
)

fun Fields.toApiFields() = FieldsResponse(
    idString = this.idString,
    parameterType = this.parameterType,
    alta = this.alta,
    modification = this.modification,
    mandatory = this.mandatory,
    defaultValueString = this.defaultValueString,
    multipleId = this.multipleId,
    valueMap = this.valueMap?.map { it.toApiValueMap() },
    fatherParameterType = this.fatherParameterType,
    childParameterType = this.childParameterType
)

/**
 * fields is mapped into a new plain list, so the mutable list on the domain side is not handed
 * out.
 */
fun RegisterOptions.toApiRegisterOptions() = RegisterOptionsResponse(
    libraryString = this.libraryString,
    nameString = this.nameString,
    fields = this.fields?.map { it.toApiFields() },
    multipleId = this.multipleId
)

fun LoginOptions.toApiLoginOptions() = LoginOptionsResponse(
    libraryString = this.library,
    nameString = this.name,
    integrationString = this.integration,
    fields = this.fields
)

fun AppNoSignUpInfo.toApiAppNoSignUpInfo() = AppNoSignUpInfoResponse(
    messageString = this.messageString,
    linkString = this.linkString
)

fun TopBar.toApiTopBar() = TopBarResponse(
    show = this.show,
    leftText = this.leftText,
    centerText = this.centerText,
    rightText = this.rightText
)

/**
 * A null question list stays null, and each question goes through toApiFormQuestion.
 */
fun UserInterests.toApiUserInterests() = UserInterestsResponse(
    id = this.id,
    clientCode = this.clientCode,
    name = this.name,
    active = this.active,
    formQuestionDTOList = this.formQuestionDTOList?.map { it.toApiFormQuestion() },
    mandatory = this.mandatory
)

/**
 * formResponseDTOList is mapped without a safe call. This works because the reading side never
 * leaves it null.
 */
fun FormQuestionDTO.toApiFormQuestion() = FormQuestionDTOResponse(
    id = this.id,
    order = this.order,
    type = this.type,
    title = this.title,
    description = this.description,
    formResponseDTOList = this.formResponseDTOList.map { it.toApiFormResponse() },
    multiple = this.multiple
)

/**
 * Rebuilds the nested answer tree to the same depth. selected is not part of the response, so it
 * is dropped.
 */
fun FormResponseDTO.toApiFormResponse(): FormResponseDTOResponse = FormResponseDTOResponse(
    id = this.id,
    order = this.order,
    uuid = this.uuid,
    text = this.text,
    formResponseDTOList = this.formResponseDTOList.map { it.toApiFormResponse() }
)

fun HomeBanner.toApiHomeBanner() = HomeBannerResponse(
    show = this.show,
    imageUrl = this.imageUrl,
    targetUrl = this.targetUrl
)

/**
 * Used for both themeFilter and homeFilter. A null firstLevel list stays null.
 */
fun HomeFilter.toApiHomeFilter() = HomeFilterResponse(
    name = this.name,
    label = this.label,
    firstLevel = this.firstLevel?.map { it.toApiFirstLevel() },
    type = this.type
)

/**
 * rankingScope and rankingScopeAsEnum get "" when null, and the four flags are copied.
 */
fun GmfConfig.toApiGmfConfig() = GmfConfigResponse(
    showGamificationSection = this.showGamificationSection,
    showRanking = this.showRanking,
    showPoints = this.showPoints,
    showBadges = this.showBadges,
    rankingScope = this.rankingScope ?: "",
    rankingScopeAsEnum = this.rankingScopeAsEnum ?: ""
)

/**
 * Only dbValue is sent, so the second property of CustomerTypeData is not carried back.
 */
fun CustomerTypeData.toApiCustomerTypeData() = CustomerTypeResponse(
    dbValue = this.dbValue
)

fun CustomLabels.toApiCustomLabels() = CustomLabelsResponse(
    ranking = this.ranking?.toApiRanking()
)

/**
 * moreInformation is converted only when present, and the other two fields are copied.
 */
fun Ranking.toApiRanking() = RankingResponse(
    scoreLabel = this.scoreLabel,
    moreInformation = this.moreInformation?.toApiMoreInformation(),
    menuTitle = this.menuTitle
)

fun MoreInformation.toApiMoreInformation() = MoreInformationResponse(
    toValue = this.toValue,
    toConsume = this.toConsume,
    toComment = this.toComment,
    title = this.title,
    toBorrow = this.toBorrow,
    subtitle = this.subtitle
)

fun Value.toApiValue() = ValueResponse(
    value = this.value,
    label = this.label
)

/**
 * values stays null when absent. Otherwise each entry goes through toApiValue, and order is kept.
 */
fun ValueMap.toApiValueMap() = ValueMapResponse(
    parentId = this.parentId,
    values = this.values?.map { it.toApiValue() }
)

/**
 * Arguments are positional, so their order must match the parameter order of UserInfoResponse.
 * Swapping two neighbours of the same type would compile and silently exchange the values. Strings
 * that toUserInfo defaulted to "" go back as "". mRefreshToken is not passed, while role is. The
 * tokens sent are the top-level fields, not the copies in mRefreshToken.
 */
fun UserInfo.toUserInfoResponse() = UserInfoResponse(
    id,
    externalId,
    name,
    email,
    session,
    profilePictureUrl,
    customer,
    locale,
    lastLogin,
    gender,
    birthDate,
    address,
    zipCode,
    city,
    state,
    country,
    phone,
    observations,
    autoAcceptHolds,
    termsAccepted,
    fax,
    contactPerson,
    addressType,
    countryOrigin,
    courseGroup,
    academicYear,
    centre,
    department,
    course,
    trainingCycle,
    company,
    position,
    tutorsFilled,
    refreshToken,
    accessToken,
    expiresIn,
    code,
    function,
    showRecommendations,
    interestsFilled,
    role,
    idToken,
    policy
)

// endregion

fun LabelPair.toLabelPairUi() = LabelPairUi(
    key = this.key,
    label = this.label
)

/**
 * Reverse of toLabelPairUi. key and label are copied unchanged in both directions.
 */
fun LabelPairUi.toLabelPair() = LabelPair(
    key = this.key,
    label = this.label
)

/**
 * Arguments are positional: the id is the URL's last digit run, then image, title, content, url
 * and the section. The branches run in order, so "/info" wins over the others only when its number
 * is long enough. For example, ".../info/123456789" has nine digits and gives INFO, while
 * ".../info/1234" falls through to the later checks. A null url fails every contains check and
 * gives EXTERNAL.
 */
fun Banner.toBannerUi() = BannerUi(
    extractLastNumber(url) ?: "",
    image ?: "",
    title,
    content,
    url ?: "",
    when {
        // Info banners need a trailing numeric id longer than seven digits
        url?.contains("/info") == true && !extractLastNumber(url).isNullOrEmpty() &&
            extractLastNumber(url)?.length!! > 7 -> CatalogSection.INFO
        // contains matches a substring anywhere in the URL, so a path with "/lists" also lands
        // here.
        url?.contains("/list") == true -> CatalogSection.LIST
        url?.contains("/results") == true -> CatalogSection.RESULT
        // Any URL that matched none of "/info" (with a long number), "/list", "/results" or
        // "/join-experience" falls to EXTERNAL below.
        url?.contains("/join-experience") == true -> CatalogSection.EXPERIENCE
        else -> CatalogSection.EXTERNAL
    }
)

// Returns the last run of digits in the text, or an empty string when there is none.
fun extractLastNumber(text: String?): String? {
    // (\d+) captures a run of digits, and the lookahead (?!.*\d) rejects the run if any digit
    // follows it. For "a12b345" the run "12" fails and "345" matches. Because . does not match
    // line breaks, "follows" means later on the same line.
    val pattern = Pattern.compile("(\\d+)(?!.*\\d)")
    // A null input yields no matcher, so the result below becomes "" rather than null.
    val matcher = if (text != null) pattern.matcher(text) else null
    // find() returns the first run that passes the lookahead, and group() gives the whole digit
    // run. For "/info/12345678" the result is "12345678". A string with no digits gives "".
    return if (matcher != null && matcher.find()) matcher.group() else ""
}
