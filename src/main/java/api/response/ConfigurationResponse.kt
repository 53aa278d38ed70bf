package api.response

import lc.c_2

data class ConfigurationResponse(
    @c_2("version")
    var version: VersionResponse? = null,
    @c_2("title")
    val title: String? = "",
    @c_2("theme")
    val theme: String? = "",
    @c_2("themata")
    val themata: HashMap<String, String>? = null,
    @c_2("themaFilter")
    val themaFilter: HomeFilterResponse? = null,
    @c_2("logoText")
    val logoText: String? = null,
    @c_2("languages")
    val languages: List<String>? = null,
    @c_2("locale")
    val locale: String? = "",
    @c_2("allowSignUp")
    val allowSignUp: Boolean? = false,
    @c_2("multipleSignUp")
    val multipleSignUp: Boolean? = false,
    @c_2("renewCheckouts")
    val renewCheckouts: Boolean? = false,
    @c_2("customSignUp")
    val customSignUp: Boolean? = false,
    @c_2("customSignUpUrl")
    val customSignUpUrl: String? = null,
    @c_2("userParameters")
    val userParameters: List<UserParameterResponse>? = null,
    @c_2("customLoginUrl")
    val customLoginUrl: String? = null,
    @c_2("customLogoutUrl")
    val customLogoutUrl: String? = null,
    @c_2("helpUrl")
    val helpUrl: String? = "",
    @c_2("bookClubUrl")
    val bookClubUrl: String? = "",
    @c_2("bookClubName")
    val bookClubName: String? = "",
    @c_2("showBookClubSection")
    val showBookClubSection: Boolean? = false,
    @c_2("firstLoginMessage")
    val firstLoginMessage: String? = "",
    @c_2("firstLoginType")
    val firstLoginType: String? = "",
    @c_2("loginMessage")
    val loginMessage: String? = null,
    @c_2("googleAnalytics")
    val googleAnalytics: String? = "",
    @c_2("consortium")
    val consortium: Boolean? = false,
    @c_2("showAcsmButton")
    val showAcsmButton: Boolean? = false,
    @c_2("showCopies")
    val showCopies: Boolean? = false,
    @c_2("showTotalCheckouts")
    val showTotalCheckouts: Boolean? = false,
    @c_2("showAvailabilityFilter")
    val showAvailabilityFilter: Boolean? = false,
    @c_2("showSocialIcons")
    val showSocialIcons: Boolean? = false,
    @c_2("showSubjectsPanel")
    val showSubjectsPanel: Boolean? = false,
    @c_2("showUserHistory")
    val showUserHistory: Boolean? = false,
    @c_2("showNewsBanner")
    val showNewsBanner: Boolean? = false,
    @c_2("showResourceTotalViews")
    val showResourceTotalViews: Boolean? = false,
    @c_2("showWikipediaLink")
    val showWikipediaLink: Boolean? = false,
    @c_2("showRegistrationBanner")
    val showRegistrationBanner: Boolean? = false,
    @c_2("showStatistics")
    val showStatistics: Boolean? = false,
    @c_2("showMelleRix")
    val showMelleRix: Boolean? = false,
    @c_2("showDesiderata")
    val showDesiderata: Boolean? = false,
    @c_2("showUserData")
    val showUserData: Int? = 0,
    @c_2("bannerSlideTime")
    val bannerSlideTime: Int? = 0,
    @c_2("showExtendedFooter")
    val showExtendedFooter: Boolean? = false,
    @c_2("showFadedBanner")
    val showFadedBanner: Boolean? = false,
    @c_2("showCareerPlanFeatures")
    val showCareerPlanFeatures: Boolean? = false,
    @c_2("showCareerPlanPositions")
    val showCareerPlanPositions: Boolean? = false,
    @c_2("banners")
    val banners: List<Banners>? = null,
    @c_2("infoButtons")
    val infoButtons: List<InfoButtonResponse>? = null,
    @c_2("homeFilter")
    val homeFilter: HomeFilterResponse? = null,
    @c_2("homeBanner")
    val homeBanner: HomeBannerResponse? = null,
    @c_2("topBar")
    val topBar: TopBarResponse? = null,
    @c_2("showWelcome")
    val showWelcome: Boolean? = false,
    @c_2("appIntroPageConf")
    var appIntroPageConf: AppIntroPageConf? = null,
    @c_2("registerOptions")
    val registerOptions: List<RegisterOptionsResponse>? = null,
    @c_2("tutors")
    val showTutors: Boolean? = false,
    @c_2("tutorsCentres")
    val tutorsCentres: List<String>? = null,
    @c_2("showForgotPassword")
    val showForgotPassword: Boolean? = false,
    @c_2("consortia")
    val consortia: Boolean? = false,
    @c_2("loginOptions")
    val loginOptions: List<LoginOptionsResponse>?,
    @c_2("nubePlayerUrl")
    val nubePlayerUrl: String? = "https://player.example/api/v1",
    @c_2("showReturnLoanButton")
    val showReturnLoanButton: Boolean? = false,
    @c_2("appNoSignUpInfo")
    val appNoSignUpInfo: AppNoSignUpInfo? = null,
    @c_2("termsUrlApps")
    val termsUrlApps: String? = "",
    @c_2("privatePolicyApps")
    val privatePolicyApps: String? = "",
    @c_2("showZendesk")
    val showZendesk: Boolean? = false,
    @c_2("showAvailableCopies")
    val showAvailableCopies: Boolean? = false,
    @c_2("showRecommendations")
    val showRecommendations: Boolean? = false,
    @c_2("showVisualizationHistory")
    val showVisualizationHistory: Boolean? = false,
    @c_2("showAccesibility")
    val showAccesibility: Boolean = false,
    @c_2("showVirtualCard")
    val showVirtualCard: Boolean? = false,
    @c_2("helpUrlApps")
    val helpUrlApps: String? = "",
    @c_2("showInterestsForm")
    val showInterestsForm: Boolean? = false,
    @c_2("userInterests")
    val userInterests: UserInterestsResponse? = null,
    @c_2("customLabels")
    val customLabels: CustomLabels? = null,
    @c_2("showChallengeFeatures")
    val showChallengeFeatures: Boolean? = false,
    @c_2("gmfConfig")
    val gmfConfig: GmfConfigResponse? = null,
    @c_2("showDeleteComments")
    val showDeleteComments: Boolean? = false,
    @c_2("solutionType")
    val solutionType: String? = "",
    @c_2("customerType")
    val customerType: CustomerType? = null,
    @c_2("requireChangePasswordAfterFirstLogin")
    val requireChangePasswordAfterFirstLogin: Boolean? = false,
    @c_2("showExperiencesFeatures")
    val showExperiencesFeatures: Boolean? = false,
    @c_2("exploreExperiencesButtonLabel")
    val exploreExperiencesButtonLabel: String? = "",
    @c_2("maxNumberInvitations")
    val maxNumberInvitations: Int? = 0,
    @c_2("showInviteGuestAccount")
    val showInviteGuestAccount: Boolean? = false,
    @c_2("inviteGuestAccountActive")
    val inviteGuestAccountActive: Boolean? = false,
    @c_2("urlApiGatewayQueryCep")
    val urlApiGatewayQueryCep: String? = "",
    @c_2("showHolds")
    val showHolds: Boolean? = false,
    @c_2("isRankingCenterVisible")
    val isRankingCenterVisible: Boolean? = false,
    @c_2("showReportIssueButton")
    val showReportIssueButton: Boolean? = false,
    @c_2("showEventsSection")
    val showEventsSection: Boolean? = false,
    @c_2("showExpireDateCollectionItem")
    val showExpireDateCollectionItem: Boolean? = true,
    @c_2("supportMessage")
    val supportMessage: String? = "",
    @c_2("ezProxyIp")
    val ezProxyIp: String? = "",
    @c_2("publicListCreationDisabled")
    val publicListCreationDisabled: Boolean? = false,
    @c_2("showActiveRecordsCarousel")
    val showActiveRecordsCarousel: Boolean? = false,
    @c_2("enableUserHistoryExport")
    val enableUserHistoryExport: Boolean? = false,
    @c_2("showOLEwarning")
    val showOLEwarning: Boolean? = false,
    @c_2("rememberPasswordMessageAPPS")
    val rememberPasswordMessageAPPS: String? = "",
    @c_2("loginMessageAPPS")
    val loginMessageAPPS: String? = "",
    @c_2("registrationMessageAPPS")
    val registrationMessageAPPS: String? = "",
    @c_2("activateReviewsInStores")
    val activateReviewsInStores: Boolean? = false,
    @c_2("showSignUpForApps")
    val showSignUpForApps: Boolean? = false

)
