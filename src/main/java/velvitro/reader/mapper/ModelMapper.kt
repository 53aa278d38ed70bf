package velvitro.reader.mapper

import android.content.Context
import banner.BannerType
import app.config.AppConfiguration
import app.config.AppIntroPageConfig
import config.AppNoSignUpInfo
import app.config.Banner
import app.config.CompanyInfo
import config.CustomLabels
import app.config.FormField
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
import app.config.ThemaNode
import app.config.TopBar
import app.config.UserParameter
import app.config.Value
import app.config.ValueMap
import app.config.Version
import api.model.ClientLibraryEntity
import api.model.SSOResponse
import api.model.UserInfoResponse
import app.library.model.FormQuestionDTO
import interests.FormResponseDTO
import app.library.model.UserInterests
import java.util.regex.Pattern
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.SSO
import velvitro.reader.domain.login.RefreshToken
import velvitro.reader.domain.login.UserInfo
import velvitro.reader_kotlin.ui.catalog.domain.BannerUi
import org.koin.java.KoinJavaComponent.inject
import presentation.LabelPairUi
import response.AppIntroPageConfigResponse
import response.AppNoSignUpInfoResponse
import response.BannerResponse
import response.CompanyInfoResponse
import response.CustomLabelsResponse
import response.FormAnswerResponse
import response.FormFieldResponse
import response.FormQuestionResponse
import api.response.GmfConfigResponse
import api.response.HomeBannerResponse
import api.response.HomeFilterResponse
import api.response.InfoButtonResponse
import api.response.LoginOptionsResponse
import api.response.MoreInformationResponse
import api.response.NextLevelResponse
import api.response.RankingResponse
import api.response.RegisterOptionsResponse
import response.ThemaNodeResponse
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
fun TopBarResponse.toDomainRange() = TopBar(
    show = this.show,
    leftText = this.leftText,
    centerText = this.centerText,
    rightText = this.rightText
)

fun UserParameterResponse.toDomainCard() = UserParameter(
    id = this.id,
    parameterType = this.parameterType,
    alta = this.alta,
    modification = this.modification,
    mandatory = this.mandatory,
    defaultValue = this.defaultValue ?: "",
    multipleId = this.multipleId
)


fun ValueResponse.toDomainCount() = Value(
    value = this.value,
    label = this.label
)

fun ValueMapResponse.toDomainSection() = ValueMap(
    conditionValue = this.parentId,
    options = this.values?.map { it.toDomainCount() }
)

fun VersionResponse.toDomainName() = Version(
    version = version ?: "",
    build = build ?: ""
)

/**
 * Every string field becomes "" when null. appsId is passed through as it is, and sso stays null
 * when the response has none.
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

fun SSOResponse.toSso() = SSO(
    type = this.type ?: "",
    url = this.url ?: ""
)

/**
 * Most string fields fall back to "", but lastLogin, the top-level accessToken, refreshToken,
 * idToken, expiresIn and policy keep their nullability. The nested RefreshToken always gets an
 * empty clientId and uses "" for missing tokens.
 */
fun UserInfoResponse.toUserInfo() = UserInfo(
    id = this.userId ?: "",
    externalId = this.externalId ?: "",
    name = this.name ?: "",
    email = this.email ?: "",
    session = this.session ?: "",
    profilePictureUrl = this.profilePictureUrl ?: "",
    customer = this.customer ?: "",
    locale = this.locale ?: "",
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
    tutorsFilled = this.tutorsFilled,
    refreshToken = this.refreshToken,
    accessToken = this.accessToken,
    expiresIn = this.expiresIn,
    code = this.code ?: "",
    function = this.function ?: "",
    showRecommendations = this.showRecommendations,
    token = RefreshToken(
        clientId = "",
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
 * Null scalars become "", false or 0. The exceptions are isShowMultiple, which defaults to true,
 * and nubePlayerUrl, which falls back to a fixed URL. gmfConfig and customerTypeData are never
 * null here because they get default objects. Several nested lists stay nullable.
 */
fun UserSession.toDomainBook(): AppConfiguration {
    // The Context is resolved through Koin at call time, so this mapper only works once Koin has
    // started and a Context is registered. The lookup happens even when token is empty and
    // decryption is skipped.
    val context: Context by inject(Context::class.java)

    return AppConfiguration(
        version = version?.toDomainName(),
        title = title ?: "",
        theme = theme ?: "",
        themata = themata,
        themeFilter = themeFilter?.toDomainPage(),
        logoText = logoText ?: "",
        languages = languages ?: arrayListOf(),
        locale = locale ?: "",
        isAllowSignUp = allowSignUp ?: false,
        isMultipleSignUp = multipleSignUp ?: false,
        isRenewCheckouts = renewCheckouts ?: false,
        isCustomSignUp = customSignUp ?: false,
        customSignUpUrl = customSignUpUrl ?: "",
        userParameters = userParameters?.map { it.toDomainCard() },
        customLoginUrl = customLoginUrl ?: "",
        customLogoutUrl = customLogoutUrl ?: "",
        helpUrl = helpUrl ?: "",
        bookClubUrl = bookClubUrl ?: "",
        bookClubName = bookClubName ?: "",
        isShowBookClubSection = showBookClubSection ?: false,
        firstLoginMessage = firstLoginMessage ?: "",
        firstLoginType = firstLoginType ?: "",
        loginMessage = loginMessage ?: "",
        googleAnalytics = googleAnalytics ?: "",
        isConsortium = consortium ?: false,
        isShowAcsmButton = showAcsmButton ?: false,
        isShowCopies = isShowCopies ?: false,
        isShowTotalCheckouts = isShowTotalCheckouts ?: false,
        isShowAvailabilityFilter = isShowAvailabilityFilter ?: false,
        isShowSocialIcons = isShowSocialIcons ?: false,
        isShowVirtualCard = isShowVirtualCard ?: false,
        isShowUserHistory = isShowUserHistory ?: false,
        isShowNewsBanner = isShowNewsBanner ?: false,
        isShowAvailableCopies = isShowAvailableCopies ?: false,
        isShowResourceTotalViews = isShowResourceTotalViews ?: false,
        isShowWikipediaLink = isShowWikipediaLink ?: false,
        isShowRegistrationBanner = isShowRegistrationBanner ?: false,
        isShowStatistics = isShowStatistics ?: false,
        isShowMelleRix = isShowMelleRix ?: false,
        isShowDesiderata = isShowDesiderata ?: false,
        showUserData = showUserData ?: false,
        bannerSlideTime = bannerSlideTime ?: 0,
        showUserDataInt = showUserDataInt ?: 0,
        isShowExtendedFooter = isShowExtendedFooter ?: false,
        isShowFadedBanner = isShowFadedBanner ?: false,
        banners = banners?.map { it.toDomainEdition() },
        infoButtons = infoButtons?.map { it.toDomainBounds() },
        homeFilter = homeFilter?.toDomainPage(),
        homeBanner = homeBanner?.toDomainLimit(),
        topBar = topBar?.toDomainRange(),
        isShowWelcome = isShowWelcome ?: false,
        appIntroPageConf = appIntroPageConf?.toDomainAccount(),
        registerOptions = registerOptions?.map { it.toDomainLevel() },
        isShowTutors = isShowTutors ?: false,
        tutorsCentres = tutorsCentres ?: ArrayList(),
        isShowForgotPassword = isShowForgotPassword ?: false,
        isConsortia = isConsortia ?: false,
        loginOptions = loginOptions?.map { it.toDomainOption() } ?: ArrayList(),
        nubePlayerUrl = nubePlayerUrl ?: "https://media.example/api/v1",
        isShowReturnLoanButton = isShowReturnLoanButton ?: false,
        appNoSignUpInfo = appNoSignUpInfo?.toDomainLinkInfo(),
        termsUrlApps = termsUrlApps ?: "",
        privatePolicyApps = privatePolicyApps ?: "",
        isShowZendesk = isShowZendesk ?: false,
        isShowAvailableCopiesFlag = isShowAvailableCopiesFlag ?: false,
        isShowRecommendations = isShowRecommendations ?: false,
        isShowVisualizationHistory = isShowVisualizationHistory ?: false,
        isShowAccessibility = isShowAccessibility,
        isShowVirtualCardFlag = isShowVirtualCardFlag ?: false,
        helpUrlApps = helpUrlApps ?: "",
        isShowInterestsForm = isShowInterestsForm ?: false,
        userInterests = userInterests?.toDomainCatalog(),
        customLabels = customLabels?.toDomainWrapper(),
        isShowGmfConfig = isShowGmfConfig ?: false,
        gmfConfig = gmfConfig?.toDomainFlags() ?: GmfConfig(
            showGamificationSection = true,
            showRanking = true,
            showPoints = true,
            showBadges = true,
            rankingScope = "",
            rankingScopeAsEnum = ""
        ),
        isShowDeleteComments = isShowDeleteComments ?: false,
        solutionType = solutionType ?: "",
        customerTypeData = customerTypeData?.toDomainHeader() ?: CompanyInfo("", ArrayList()),
        isRequireChangePassword = isRequireChangePassword ?: false,
        isShowExperiencesFeatures = isShowExperiencesFeatures ?: false,
        exploreExperiencesButtonLabel = exploreExperiencesButtonLabel ?: "",
        maxNumberInvitations = maxNumberInvitations ?: 0,
        isShowInviteGuestAccount = isShowInviteGuestAccount ?: false,
        isInviteGuestAccountActive = isInviteGuestAccountActive ?: false,
        urlApiGatewayQueryCep = urlApiGatewayQueryCep ?: "",
        isShowHolds = isShowHolds ?: false,
        isRankingCenterVisibleFlag = isRankingCenterVisibleFlag ?: false,
        isShowChallengeFeatures = isShowChallengeFeatures ?: false,
        isShowEventsSection = isShowEventsSection ?: false,
        isShowMultiple = isShowMultiple ?: true,
        supportMessage = supportMessage ?: "",
        privateMessage = if (token.isNullOrEmpty()) ""
        else {
            // privateMessage is derived, not copied: a non-empty token is decrypted with the key
            // from KeyManager, read as a String, and a null result becomes "". A null or empty
            // token skips decryption and gives "". toApiBook writes privateMessage back into
            // token, so a round trip through both mappers does not restore the original token.
            FileDeleter().decrypt(
                String(KeyManager(context).ezproxyKey),
                token
            ) ?: ""
        },
        isShowCustomLabels = isShowCustomLabels ?: false,
        isShowSubjectsPanel = isShowSubjectsPanel ?: false,
        registrationUrl = registrationUrl ?: "",
        isShowCareerPlanFeatures = isShowCareerPlanFeatures ?: false,
        isShowCareerPlanPositions = isShowCareerPlanPositions ?: false,
        ezProxyIp = ezProxyIp ?: "",
        versionBuild = versionBuild ?: "",
        isShowMelleRixFlag = isShowMelleRixFlag ?: false,
        isShowFormQuestions = isShowFormQuestions ?: false
    )
}

fun ThemaNodeResponse.toDomainGroup() = ThemaNode(
    label = this.label ?: "",
    nextLevel = this.nextLevel?.map { it.toDomainNode() },
    criteria = this.criteria
)

/**
 * The mapping recurses through the nextLevel chain, which is a single child and not a list. Each
 * level gets an empty criteria list when the response has none.
 */
fun NextLevelResponse.toDomainNode(): NextLevel = NextLevel(
    label = this.label ?: "",
    nextLevel = this.nextLevel?.toDomainNode(),
    criteria = this.criteria ?: ArrayList()
)

fun HomeFilterResponse.toDomainPage() = HomeFilter(
    name = this.name ?: "",
    label = this.label ?: "",
    firstLevel = this.firstLevel?.map { it.toDomainGroup() },
    type = this.type ?: ""
)

fun HomeBannerResponse.toDomainLimit() = HomeBanner(
    isShow = this.isShow,
    imageUrl = this.imageUrl,
    targetUrl = this.targetUrl
)

/**
 * Every answer is mapped with selected = false, so any selection state is reset. Nested answers
 * are mapped recursively, and a null list becomes empty.
 */
fun FormAnswerResponse.toDomainSubsection(): FormResponseDTO = FormResponseDTO(
    id = this.id,
    order = this.order,
    uuid = this.uuid ?: "",
    text = this.text ?: "",
    selected = false,
    formResponseDTOList = this.formResponseDTOList?.map { it.toDomainSubsection() } ?: emptyList()
)

/**
 * A null answer list becomes an empty list. This matches toApiSection, which maps
 * formResponseDTOList without a null check.
 */
fun FormQuestionResponse.toDomainChapter() = FormQuestionDTO(
    id = this.id,
    order = this.order,
    type = this.type ?: "",
    title = this.title ?: "",
    description = this.description ?: "",
    formResponseDTOList = this.formResponseDTOList?.map { it.toDomainSubsection() } ?: emptyList(),
    multiple = this.multiple
)

fun BannerResponse.toDomainEdition(): Banner = Banner(
    id = this.id,
    hostId = this.hostId ?: 0,
    ordering = this.ordering ?: 0,
    title = this.title ?: "",
    content = this.content ?: "",
    url = this.url,
    image = this.image,
    align = this.align
)

fun InfoButtonResponse.toDomainBounds() = InfoButton(
    id = this.id ?: 0,
    hostId = this.hostId ?: 0,
    order = this.order ?: 0,
    textButton = this.textButton ?: "",
    textContent = this.textContent,
    link = this.link ?: ""
)

fun AppIntroPageConfigResponse.toDomainAccount() = AppIntroPageConfig(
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
    isMalfunction = this.malfunction
)

fun FormFieldResponse.toDomainItem() = FormField(
    id = this.id,
    parameterType = this.parameterType,
    alta = this.alta,
    modification = this.modification,
    mandatory = this.mandatory,
    defaultValue = this.defaultValue ?: "",
    multipleId = this.multipleId ?: 0,
    valueMap = this.valueMap?.map { it.toDomainSection() },
    fatherParameterType = this.fatherParameterType,
    childParameterType = this.childParameterType
)

/**
 * The mapped fields are turned into a mutable list. A null fields list stays null.
 */
fun RegisterOptionsResponse.toDomainLevel() = RegisterOptions(
    library = this.library ?: "",
    name = this.name ?: "",
    fields = this.fields?.map { it.toDomainItem() }?.toMutableList(),
    multipleId = this.multipleId
)


fun LoginOptionsResponse.toDomainOption() = LoginOptions(
    library = this.library ?: "",
    name = this.name ?: "",
    integration = this.integration ?: "",
    fields = this.fields
)

fun AppNoSignUpInfoResponse.toDomainLinkInfo() = AppNoSignUpInfo(message = this.message ?: "", link = this.link ?: "")

fun UserInterestsResponse.toDomainCatalog(): UserInterests = UserInterests(
    id = this.id,
    clientCode = this.clientCode ?: "",
    name = this.name ?: "",
    active = this.active,
    formQuestions = this.formQuestions?.map { it.toDomainChapter() },
    mandatory = this.mandatory
)

fun CustomLabelsResponse.toDomainWrapper() = CustomLabels(
    ranking = this.ranking?.toDomainInfo()
)

fun RankingResponse.toDomainInfo() = Ranking(
    scoreLabel = this.scoreLabel,
    moreInformation = this.moreInformation?.toDomainDetail(),
    menuTitle = this.menuTitle
)

/**
 * Missing ranking scopes become "". The four show flags are passed through without defaults.
 */
fun GmfConfigResponse.toDomainFlags() = GmfConfig(
    showGamificationSection = this.showGamificationSection,
    showRanking = this.showRanking,
    showPoints = this.showPoints,
    showBadges = this.showBadges,
    rankingScope = this.rankingScope ?: "",
    rankingScopeAsEnum = this.rankingScopeAsEnum ?: ""
)

fun MoreInformationResponse.toDomainDetail() = MoreInformation(
    toValue = this.toValue,
    toConsume = this.toConsume,
    toComment = this.toComment,
    title = this.title,
    toBorrow = this.toBorrow,
    subtitle = this.subtitle
)

fun CompanyInfoResponse.toDomainHeader() = CompanyInfo(
    dbValue = this.dbValue
)

// endregion

// region Domain model to API model
fun AppConfiguration.toApiBook() = UserSession(
    version = version?.toApiNameInfo(),
    title = title,
    theme = theme,
    themata = themata,
    themeFilter = themeFilter?.toApiPage(),
    logoText = logoText,
    languages = languages,
    locale = locale,
    allowSignUp = isAllowSignUp,
    multipleSignUp = isMultipleSignUp,
    renewCheckouts = isRenewCheckouts,
    customSignUp = isCustomSignUp,
    customSignUpUrl = customSignUpUrl,
    userParameters = userParameters?.map { it.toApiField() },
    customLoginUrl = customLoginUrl,
    customLogoutUrl = customLogoutUrl,
    helpUrl = helpUrl,
    bookClubUrl = bookClubUrl,
    bookClubName = bookClubName,
    showBookClubSection = isShowBookClubSection,
    firstLoginMessage = firstLoginMessage,
    firstLoginType = firstLoginType,
    loginMessage = loginMessage,
    googleAnalytics = googleAnalytics,
    consortium = isConsortium,
    showAcsmButton = isShowAcsmButton,
    isShowCopies = isShowCopies,
    isShowTotalCheckouts = isShowTotalCheckouts,
    isShowAvailabilityFilter = isShowAvailabilityFilter,
    isShowSocialIcons = isShowSocialIcons,
    isShowVirtualCard = isShowVirtualCard,
    isShowUserHistory = isShowUserHistory,
    isShowResourceTotalViews = isShowResourceTotalViews,
    isShowWikipediaLink = isShowWikipediaLink,
    isShowRegistrationBanner = isShowRegistrationBanner,
    isShowStatistics = isShowStatistics,
    isShowMelleRix = isShowMelleRix,
    isShowDesiderata = isShowDesiderata,
    showUserData = showUserData,
    bannerSlideTime = bannerSlideTime,
    showUserDataInt = showUserDataInt,
    isShowExtendedFooter = isShowExtendedFooter,
    isShowFadedBanner = isShowFadedBanner,
    isShowNewsBanner = isShowNewsBanner,
    isShowAvailableCopies = isShowAvailableCopies,
    banners = banners?.map { it.toApiEdition() },
    infoButtons = infoButtons?.map { it.toApiBounds() },
    homeFilter = homeFilter?.toApiPage(),
    homeBanner = homeBanner?.toApiLimit(),
    topBar = topBar?.toApiSummary(),
    isShowWelcome = isShowWelcome,
    appIntroPageConf = appIntroPageConf?.toApiAccount(),
    registerOptions = registerOptions?.map { it.toApiLevel() },
    isShowTutors = isShowTutors,
    tutorsCentres = tutorsCentres,
    isShowForgotPassword = isShowForgotPassword,
    isConsortia = isConsortia,
    loginOptions = loginOptions.map { it.toApiLoginOptions() },
    nubePlayerUrl = nubePlayerUrl,
    isShowReturnLoanButton = isShowReturnLoanButton,
    appNoSignUpInfo = appNoSignUpInfo?.toApiLink(),
    termsUrlApps = termsUrlApps,
    privatePolicyApps = privatePolicyApps,
    isShowZendesk = isShowZendesk,
    isShowAvailableCopiesFlag = isShowAvailableCopiesFlag,
    isShowRecommendations = isShowRecommendations,
    isShowVisualizationHistory = isShowVisualizationHistory,
    isShowAccessibility = isShowAccessibility,
    isShowVirtualCardFlag = isShowVirtualCardFlag,
    helpUrlApps = helpUrlApps,
    isShowInterestsForm = isShowInterestsForm,
    userInterests = userInterests?.toApiCatalog(),
    customLabels = customLabels?.toApiWrapper(),
    isShowGmfConfig = isShowGmfConfig,
    gmfConfig = gmfConfig.toApiFlags(),
    isShowDeleteComments = isShowDeleteComments,
    solutionType = solutionType,
    customerTypeData = customerTypeData.toApiHeader(),
    isRequireChangePassword = isRequireChangePassword,
    isShowExperiencesFeatures = isShowExperiencesFeatures,
    exploreExperiencesButtonLabel = exploreExperiencesButtonLabel,
    maxNumberInvitations = maxNumberInvitations,
    isShowInviteGuestAccount = isShowInviteGuestAccount,
    isInviteGuestAccountActive = isInviteGuestAccountActive,
    urlApiGatewayQueryCep = urlApiGatewayQueryCep,
    isShowHolds = isShowHolds,
    isRankingCenterVisibleFlag = isRankingCenterVisibleFlag,
    isShowChallengeFeatures = isShowChallengeFeatures,
    isShowEventsSection = isShowEventsSection,
    supportMessage = supportMessage,
    token = privateMessage,
    isShowCustomLabels = isShowCustomLabels,
    isShowSubjectsPanel = isShowSubjectsPanel,
    isShowCareerPlanPositions = isShowCareerPlanPositions,
    isShowCareerPlanFeatures = isShowCareerPlanFeatures,
    registrationUrl = registrationUrl,
    ezProxyIp = ezProxyIp,
    versionBuild = versionBuild,
    isShowMelleRixFlag = isShowMelleRixFlag
)

fun ThemaNode.toApiGroup() = ThemaNodeResponse(
    label = this.label,
    nextLevel = this.nextLevel?.map { it.toApiNode() },
    criteria = this.criteria
)

fun NextLevel.toApiNode(): NextLevelResponse = NextLevelResponse(
    label = this.label,
    nextLevel = this.nextLevel?.toApiNode(),
    criteria = this.criteria
)

fun Version.toApiNameInfo() = VersionResponse(
    version = this.version,
    build = this.build
)


fun UserParameter.toApiField() = UserParameterResponse(
    id = this.id,
    parameterType = this.parameterType,
    alta = this.alta,
    modification = this.modification,
    mandatory = this.mandatory,
    defaultValue = this.defaultValue,
    multipleId = this.multipleId
)

fun Banner.toApiEdition() = BannerResponse(
    id = this.id,
    hostId = this.hostId,
    ordering = this.ordering,
    title = this.title,
    content = this.content,
    url = this.url,
    image = this.image,
    align = this.align
)

fun InfoButton.toApiBounds() = InfoButtonResponse(
    id = this.id,
    hostId = this.hostId,
    order = this.order,
    textButton = this.textButton,
    textContent = this.textContent,
    link = this.link
)

/**
 * Null header, description, imageUrl, hyperlink and hyperlinkButtonText are written as "".
 * imageAltText and signedImageUrl are passed through unchanged.
 */
fun AppIntroPageConfig.toApiAccount() = AppIntroPageConfigResponse(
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
    malfunction = this.isMalfunction
)

fun FormField.toApiItem() = FormFieldResponse(
    id = this.id,
    parameterType = this.parameterType,
    alta = this.alta,
    modification = this.modification,
    mandatory = this.mandatory,
    defaultValue = this.defaultValue,
    multipleId = this.multipleId,
    valueMap = this.valueMap?.map { it.toApiGroupList() },
    fatherParameterType = this.fatherParameterType,
    childParameterType = this.childParameterType
)

fun RegisterOptions.toApiLevel() = RegisterOptionsResponse(
    library = this.library,
    name = this.name,
    fields = this.fields?.map { it.toApiItem() },
    multipleId = this.multipleId
)

fun LoginOptions.toApiLoginOptions() = LoginOptionsResponse(
    library = this.library,
    name = this.name,
    integration = this.integration,
    fields = this.fields
)

fun AppNoSignUpInfo.toApiLink() = AppNoSignUpInfoResponse(
    message = this.message,
    link = this.link
)

fun TopBar.toApiSummary() = TopBarResponse(
    show = this.show,
    leftText = this.leftText,
    centerText = this.centerText,
    rightText = this.rightText
)

fun UserInterests.toApiCatalog() = UserInterestsResponse(
    id = this.id,
    clientCode = this.clientCode,
    name = this.name,
    active = this.active,
    formQuestions = this.formQuestions?.map { it.toApiSection() },
    mandatory = this.mandatory
)

fun FormQuestionDTO.toApiSection() = FormQuestionResponse(
    id = this.id,
    order = this.order,
    type = this.type,
    title = this.title,
    description = this.description,
    formResponseDTOList = this.formResponseDTOList.map { it.toApiSubsection() },
    multiple = this.multiple
)

/**
 * The selected flag is not written back, so the API model never carries it.
 */
fun FormResponseDTO.toApiSubsection(): FormAnswerResponse = FormAnswerResponse(
    id = this.id,
    order = this.order,
    uuid = this.uuid,
    text = this.text,
    formResponseDTOList = this.formResponseDTOList.map { it.toApiSubsection() }
)

fun HomeBanner.toApiLimit() = HomeBannerResponse(
    isShow = this.isShow,
    imageUrl = this.imageUrl,
    targetUrl = this.targetUrl
)

fun HomeFilter.toApiPage() = HomeFilterResponse(
    name = this.name,
    label = this.label,
    firstLevel = this.firstLevel?.map { it.toApiGroup() },
    type = this.type
)

fun GmfConfig.toApiFlags() = GmfConfigResponse(
    showGamificationSection = this.showGamificationSection,
    showRanking = this.showRanking,
    showPoints = this.showPoints,
    showBadges = this.showBadges,
    rankingScope = this.rankingScope ?: "",
    rankingScopeAsEnum = this.rankingScopeAsEnum ?: ""
)

fun CompanyInfo.toApiHeader() = CompanyInfoResponse(
    dbValue = this.dbValue
)

fun CustomLabels.toApiWrapper() = CustomLabelsResponse(
    ranking = this.ranking?.toApiInfo()
)

fun Ranking.toApiInfo() = RankingResponse(
    scoreLabel = this.scoreLabel,
    moreInformation = this.moreInformation?.toApiDetail(),
    menuTitle = this.menuTitle
)

fun MoreInformation.toApiDetail() = MoreInformationResponse(
    toValue = this.toValue,
    toConsume = this.toConsume,
    toComment = this.toComment,
    title = this.title,
    toBorrow = this.toBorrow,
    subtitle = this.subtitle
)

fun Value.toApiPair() = ValueResponse(
    value = this.value,
    label = this.label
)

fun ValueMap.toApiGroupList() = ValueMapResponse(
    parentId = this.conditionValue,
    values = this.options?.map { it.toApiPair() }
)

/**
 * The arguments are positional, so their order must follow the UserInfoResponse constructor
 * parameters exactly. Swapping two fields of the same type would still compile.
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

fun LabelPairUi.toLabelPair() = LabelPair(
    key = this.key,
    label = this.label
)

/**
 * The banner id is the last run of digits in url, and "" when url is null or holds no digits.
 * image and url become "" when null. The type comes from the substring rules below.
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
            extractLastNumber(url)?.length!! > 7 -> BannerType.INFO
        // The branches are tested in order and the first match wins. A URL containing "/info"
        // whose last number is seven digits or shorter falls through to these checks, then to
        // EXTERNAL. A URL containing both "/info" and "/list" becomes INFO only when the length
        // rule holds.
        url?.contains("/list") == true -> BannerType.LIST
        // "/results" is only checked after "/list", so a URL containing both maps to LIST.
        url?.contains("/results") == true -> BannerType.RESULT
        // "/join-experience" is checked last before the fallback, so a URL that also contains
        // "/list" or "/results" takes that earlier type instead.
        url?.contains("/join-experience") == true -> BannerType.EXPERIENCE
        else -> BannerType.EXTERNAL
    }
)

// Returns the last run of digits in the text, or an empty string when there is none.
fun extractLastNumber(text: String?): String? {
    // The lookahead (?!.*\d) matches digits with no digit anywhere after them, so this finds the
    // last run of digits. For "/info/12345678?x=1" it gives "12345678", and for "/a/12/b/345" it
    // gives "345". Because "." does not match a line break, text spanning several lines can match
    // a run on an earlier line.
    val pattern = Pattern.compile("(\\d+)(?!.*\\d)")
    // A null text skips matching, and the function then returns "" just as it does when the text
    // holds no digits. The return type stays nullable, but this body never returns null.
    val matcher = if (text != null) pattern.matcher(text) else null
    return if (matcher != null && matcher.find()) matcher.group() else ""
}
