/*
 * Holds the site configuration read from a JSON response, with each property bound to its JSON key
 * through Gson's SerializedName annotation so that property names can differ from the keys. Almost
 * every property is nullable, so code reading a flag has to treat a missing value and an explicit
 * false the same way, as the helper at the end does. Nested objects such as banners, filters, the
 * top bar and the login options are kept as their own response types. The one derived value is the
 * library-loans check, which turns the nullable flag into a plain Boolean.
 */
package api.response

import com.google.gson.annotations.SerializedName


/**
 * Nearly every parameter has a default, which applies when the object is built in Kotlin code;
 * loginOptions has none, so such callers must always pass it. Most flags default to false or null,
 * but showExpireDateCollectionItem defaults to true, showAccesibility is a non-null Boolean, and
 * showUserData is an Int rather than a Boolean. The JSON key "tutors" fills showTutors. version,
 * appIntroPageConf and sessionToken are var, so they can be replaced after parsing; every other
 * property is read-only. isLibraryLoansEnabled compares with true, so both null and false give
 * false.
 */
data class ConfigurationResponse(
    @SerializedName("version")
    var version: VersionResponse? = null,
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("theme")
    val theme: String? = "",
    @SerializedName("themata")
    val themata: HashMap<String, String>? = null,
    @SerializedName("themaFilter")
    val themaFilter: HomeFilterResponse? = null,
    @SerializedName("logoText")
    val logoText: String? = null,
    @SerializedName("languages")
    val languages: List<String>? = null,
    @SerializedName("locale")
    val locale: String? = "",
    @SerializedName("allowSignUp")
    val allowSignUp: Boolean? = false,
    @SerializedName("multipleSignUp")
    val multipleSignUp: Boolean? = false,
    @SerializedName("renewCheckouts")
    val renewCheckouts: Boolean? = false,
    @SerializedName("customSignUp")
    val customSignUp: Boolean? = false,
    @SerializedName("customSignUpUrl")
    val customSignUpUrl: String? = null,
    @SerializedName("userParameters")
    val userParameters: List<UserParameterResponse>? = null,
    @SerializedName("customLoginUrl")
    val customLoginUrl: String? = null,
    @SerializedName("customLogoutUrl")
    val customLogoutUrl: String? = null,
    @SerializedName("helpUrl")
    val helpUrl: String? = "",
    @SerializedName("bookClubUrl")
    val bookClubUrl: String? = "",
    @SerializedName("bookClubName")
    val bookClubName: String? = "",
    @SerializedName("showBookClubSection")
    val showBookClubSection: Boolean? = false,
    @SerializedName("firstLoginMessage")
    val firstLoginMessage: String? = "",
    @SerializedName("firstLoginType")
    val firstLoginType: String? = "",
    @SerializedName("loginMessage")
    val loginMessage: String? = null,
    @SerializedName("googleAnalytics")
    val googleAnalytics: String? = "",
    @SerializedName("consortium")
    val consortium: Boolean? = false,
    @SerializedName("showAcsmButton")
    val showAcsmButton: Boolean? = false,
    @SerializedName("showCopies")
    val showCopies: Boolean? = false,
    @SerializedName("showTotalCheckouts")
    val showTotalCheckouts: Boolean? = false,
    @SerializedName("showAvailabilityFilter")
    val showAvailabilityFilter: Boolean? = false,
    @SerializedName("showSocialIcons")
    val showSocialIcons: Boolean? = false,
    @SerializedName("showSubjectsPanel")
    val showSubjectsPanel: Boolean? = false,
    @SerializedName("showUserHistory")
    val showUserHistory: Boolean? = false,
    @SerializedName("showNewsBanner")
    val showNewsBanner: Boolean? = false,
    @SerializedName("showResourceTotalViews")
    val showResourceTotalViews: Boolean? = false,
    @SerializedName("showWikipediaLink")
    val showWikipediaLink: Boolean? = false,
    @SerializedName("showRegistrationBanner")
    val showRegistrationBanner: Boolean? = false,
    @SerializedName("showStatistics")
    val showStatistics: Boolean? = false,
    @SerializedName("showMelleRix")
    val showMelleRix: Boolean? = false,
    @SerializedName("showDesiderata")
    val showDesiderata: Boolean? = false,
    @SerializedName("showUserData")
    val showUserData: Int? = 0,
    @SerializedName("bannerSlideTime")
    val bannerSlideTime: Int? = 0,
    @SerializedName("showExtendedFooter")
    val showExtendedFooter: Boolean? = false,
    @SerializedName("showFadedBanner")
    val showFadedBanner: Boolean? = false,
    @SerializedName("showCareerPlanFeatures")
    val showCareerPlanFeatures: Boolean? = false,
    @SerializedName("showCareerPlanPositions")
    val showCareerPlanPositions: Boolean? = false,
    @SerializedName("banners")
    val banners: List<BannersResponse>? = null,
    @SerializedName("infoButtons")
    val infoButtons: List<InfoButtonResponse>? = null,
    @SerializedName("homeFilter")
    val homeFilter: HomeFilterResponse? = null,
    @SerializedName("homeBanner")
    val homeBanner: HomeBannerResponse? = null,
    @SerializedName("topBar")
    val topBar: TopBarResponse? = null,
    @SerializedName("showWelcome")
    val showWelcome: Boolean? = false,
    @SerializedName("appIntroPageConf")
    var appIntroPageConf: AppIntroPageConfResponse? = null,
    @SerializedName("registerOptions")
    val registerOptions: List<RegisterOptionsResponse>? = null,
    @SerializedName("tutors")
    val showTutors: Boolean? = false,
    @SerializedName("tutorsCentres")
    val tutorsCentres: List<String>? = null,
    @SerializedName("showForgotPassword")
    val showForgotPassword: Boolean? = false,
    @SerializedName("consortia")
    val consortia: Boolean? = false,
    @SerializedName("loginOptions")
    val loginOptions: List<LoginOptionsResponse>?,
    @SerializedName("nubePlayerUrl")
    val nubePlayerUrl: String? = "https://player.example/api/v1",
    @SerializedName("showReturnLoanButton")
    val showReturnLoanButton: Boolean? = false,
    @SerializedName("appNoSignUpInfo")
    val appNoSignUpInfo: AppNoSignUpInfoResponse? = null,
    @SerializedName("termsUrlApps")
    val termsUrlApps: String? = "",
    @SerializedName("privatePolicyApps")
    val privatePolicyApps: String? = "",
    @SerializedName("showZendesk")
    val showZendesk: Boolean? = false,
    @SerializedName("showAvailableCopies")
    val showAvailableCopies: Boolean? = false,
    @SerializedName("showRecommendations")
    val showRecommendations: Boolean? = false,
    @SerializedName("showVisualizationHistory")
    val showVisualizationHistory: Boolean? = false,
    @SerializedName("showAccesibility")
    val showAccesibility: Boolean = false,
    @SerializedName("showVirtualCard")
    val showVirtualCard: Boolean? = false,
    @SerializedName("helpUrlApps")
    val helpUrlApps: String? = "",
    @SerializedName("showInterestsForm")
    val showInterestsForm: Boolean? = false,
    @SerializedName("userInterests")
    val userInterests: UserInterestsResponse? = null,
    @SerializedName("customLabels")
    val customLabels: CustomLabelsResponse? = null,
    @SerializedName("showChallengeFeatures")
    val showChallengeFeatures: Boolean? = false,
    @SerializedName("gmfConfig")
    val gmfConfig: GmfConfigResponse? = null,
    @SerializedName("showDeleteComments")
    val showDeleteComments: Boolean? = false,
    @SerializedName("solutionType")
    val solutionType: String? = "",
    @SerializedName("customerType")
    val customerType: CustomerTypeResponse? = null,
    @SerializedName("requireChangePasswordAfterFirstLogin")
    val requireChangePasswordAfterFirstLogin: Boolean? = false,
    @SerializedName("showExperiencesFeatures")
    val showExperiencesFeatures: Boolean? = false,
    @SerializedName("exploreExperiencesButtonLabel")
    val exploreExperiencesButtonLabel: String? = "",
    @SerializedName("maxNumberInvitations")
    val maxNumberInvitations: Int? = 0,
    @SerializedName("showInviteGuestAccount")
    val showInviteGuestAccount: Boolean? = false,
    @SerializedName("inviteGuestAccountActive")
    val inviteGuestAccountActive: Boolean? = false,
    @SerializedName("urlApiGatewayQueryCep")
    val urlApiGatewayQueryCep: String? = "",
    @SerializedName("showHolds")
    val showHolds: Boolean? = false,
    @SerializedName("isRankingCenterVisible")
    val isRankingCenterVisible: Boolean? = false,
    @SerializedName("showReportIssueButton")
    val showReportIssueButton: Boolean? = false,
    @SerializedName("showEventsSection")
    val showEventsSection: Boolean? = false,
    @SerializedName("showExpireDateCollectionItem")
    val showExpireDateCollectionItem: Boolean? = true,
    @SerializedName("supportMessage")
    val supportMessage: String? = "",
    @SerializedName("ezProxyIp")
    val ezProxyIp: String? = "",
    @SerializedName("publicListCreationDisabled")
    val publicListCreationDisabled: Boolean? = false,
    @SerializedName("showActiveRecordsCarousel")
    val showActiveRecordsCarousel: Boolean? = false,
    @SerializedName("enableUserHistoryExport")
    val enableUserHistoryExport: Boolean? = false,
    @SerializedName("showOLEwarning")
    val showOLEwarning: Boolean? = false,
    @SerializedName("rememberPasswordMessageAPPS")
    val rememberPasswordMessageAPPS: String? = "",
    @SerializedName("loginMessageAPPS")
    val loginMessageAPPS: String? = "",
    @SerializedName("registrationMessageAPPS")
    val registrationMessageAPPS: String? = "",
    @SerializedName("activateReviewsInStores")
    val activateReviewsInStores: Boolean? = false,
    @SerializedName("showSignUpForApps")
    val showSignUpForApps: Boolean? = false,
    @SerializedName("sessionToken")
    var sessionToken: String? = null,
    @SerializedName("libraryLoansEnabled")
    val libraryLoansEnabled: Boolean? = false

) {
    /** Whether the patron's loans are read from the library list rather than the checkouts. */
    fun isLibraryLoansEnabled(): Boolean = libraryLoansEnabled == true
}
