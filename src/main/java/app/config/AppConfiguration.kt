/*
 * Holds one app-wide configuration snapshot as a single immutable-by-default value: branding and
 * theme, languages and locale, sign-up and login options, URLs, messages, many feature toggles,
 * and nested settings objects. Only customSignUpUrl can be reassigned after construction. Three
 * computed properties at the end derive values from stored fields on every read and keep no state
 * of their own. Implementing Serializable lets the whole object, with its nested objects, go
 * through Java serialization as one unit.
 */
package app.config

import app.library.model.UserInterests
import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor parameter, so two
 * configurations are equal only when all of these fields match. Because customSignUpUrl is a var
 * that is part of that set, changing it changes the hash code, so an instance should not be
 * mutated while it sits in a hash-based collection. Java serialization needs every non-null nested
 * value here, such as the Version, Banner or GmfConfig instances, to be serializable too, or
 * writing the object fails. The many nullable fields, such as version, banners or homeFilter, may
 * be absent, and callers must handle null before using them.
 */
data class AppConfiguration(
        val version: Version?,
        val title: String,
        val theme: String,
        val themata: HashMap<String, String>?,
        val themeFilter: HomeFilter?,
        val logoText: String,
        val languages: List<String>,
        val locale: String,
        val allowSignUp: Boolean,
        val multipleSignUp: Boolean,
        val renewCheckouts: Boolean,
        val customSignUp: Boolean,
        var customSignUpUrl: String,
        val userParameters: List<UserParameter>?,
        val customLoginUrl: String,
        val customLogoutUrl: String,
        val helpUrl: String,
        val bookClubUrl: String,
        val bookClubName: String,
        val showBookClubSection: Boolean,
        val firstLoginMessage: String,
        val firstLoginType: String,
        val loginMessage: String,
        val googleAnalytics: String,
        val consortium: Boolean,
        val showAcsmButton: Boolean,
        val showCopies: Boolean,
        val showTotalCheckouts: Boolean,
        val showAvailabilityFilter: Boolean,
        val showSocialIcons: Boolean,
        val showSubjectsPanel: Boolean,
        val showUserHistory: Boolean,
        val showCareerPlanFeatures: Boolean,
        val showCareerPlanPositions: Boolean,
        val showNewsBanner: Boolean,
        val showResourceTotalViews: Boolean,
        val showWikipediaLink: Boolean,
        val showRegistrationBanner: Boolean,
        val showStatistics: Boolean,
        val showMelleRix: Boolean,
        val showDesiderata: Boolean,
        val showUserData: Int,
        val bannerSlideTime: Int,
        val showExtendedFooter: Boolean,
        val showFadedBanner: Boolean,
        val banners: List<Banner>?,
        val infoButtons: List<InfoButton>?,
        val homeFilter: HomeFilter?,
        val homeBanner: HomeBanner?,
        val topBar: TopBar?,
        val showWelcome: Boolean,
        val appIntroPageConf: AppIntroPageConfig?,
        val registerOptions: List<RegisterOptions>?,
        val showTutors: Boolean,
        val tutorsCentres: List<String>,
        val showForgotPassword: Boolean,
        val consortia: Boolean,
        val loginOptions: List<LoginOptions>,
        val nubePlayerUrl: String,
        val showReturnLoanButton: Boolean,
        val appNoSignUpInfo: AppNoSignUpInfo?,
        val termsUrlApps: String,
        val privatePolicyApps: String,
        val showZendesk: Boolean,
        val showAvailableCopies: Boolean,
        val showRecommendations: Boolean,
        val showVisualizationHistory: Boolean,
        val showAccessibility: Boolean,
        val showVirtualCard: Boolean,
        val helpUrlApps: String,
        val showInterestsForm: Boolean,
        val userInterests: UserInterests?,
        val customLabels: CustomLabels?,
        val showChallengeFeatures: Boolean,
        val gmfConfig: GmfConfig,
        val showDeleteComments: Boolean,
        val solutionType: String,
        val customerTypeData: CustomerTypeData,
        val requireChangePassword: Boolean,
        val showExperiencesFeatures: Boolean,
        val exploreExperiencesButtonLabel: String,
        val maxNumberInvitations: Int,
        val showInviteGuestAccount: Boolean,
        val inviteGuestAccountActive: Boolean,
        val urlApiGatewayQueryCep: String,
        val showHolds: Boolean,
        val isRankingCenterVisible: Boolean,
        val showReportIssueButton: Boolean,
        val showEventsSection: Boolean,
        val showExpireDateCollectionItem: Boolean,
        val supportMessage: String,
        val ezProxyIp: String,
        val publicListCreationDisabled: Boolean,
        val showActiveRecordsCarousel: Boolean,
        val rememberPasswordMessageAPPS: String,
        val showOLEwarning: Boolean,
        val enableUserHistoryExport: Boolean,
        val loginMessageAPPS: String,
        val registrationMessageAPPS: String,
        val activateReviewsInStores: Boolean,
        val showSignUpForApps: Boolean

) : Serializable {

        // Returns false only when showUserData is 1, 4, 5 or 6 and true for every other integer,
        // including 0, 2, 3 and negatives. For example, showUserData = 3 gives true and
        // showUserData = 5 gives false. The check runs again on each access, so it always follows
        // the stored field.
        val isUserDataVisible: Boolean
                get() = showUserData != 1 && showUserData != 5 && showUserData != 6 && showUserData != 4

        // A theme counts as custom when it is empty or not the "default" one (case-insensitive check)
        val hasCustomTheme: Boolean
                get() = theme.isEmpty() || !theme.equals("default", true)

        // The library's plan (e.g. "Unlimited") is the solution type the configuration carries
        val plan: String
                get() = solutionType
}
