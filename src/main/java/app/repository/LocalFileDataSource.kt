/*
 * Declares getters and setters for session and login tokens, user info, app flags, counters,
 * configuration objects, locale, URLs and app-rating state. No member suspends, so every call can
 * be made directly. lastVersionWhatsNewFlow is the only member that returns a Flow to collect; the
 * rest return current values. A block of default methods near the end gives second names to
 * existing members by delegating to them, so both names go through the same implementation unless
 * one is overridden. Nullable getters mark values the type lets be absent. Non-null getters leave
 * the empty case to the implementation.
 */
package app.repository

import api.model.FooterResponse
import api.response.UserSession
import app.config.AppConfiguration
import app.config.AppIntroPageConfig
import app.config.BookClubConfiguration
import app.library.model.Params
import app.model.CatalogItem
import app.user.model.UserAccount
import app.user.model.UserAccountMenuOption
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.RefreshToken
import velvitro.reader.domain.login.UserInfo
import kotlinx.coroutines.flow.Flow

/**
 * Local storage for session, user and app preferences.
 */
interface LocalFileDataSource {
    fun hasLocalUserPhoto(): Boolean
    fun getUserPhotoUrl(): String
    fun getActivationId(): String
    fun setActivationId(id: String)
    fun setIdToken(idToken: String)
    fun getIdToken(): String
    fun getAuthType(): String
    fun getClientAuth(): String
    fun hasSso(): Boolean
    fun saveUserInfo(userInfo: UserInfo)
    fun getUserInfo(): UserInfo?
    fun setPatronFlag(flag: Boolean)
    fun getRefreshToken(): RefreshToken
    /**
     * setLastVersion also takes Int?, so null can be written as well as read.
     */
    fun getLastVersion(): Int?
    fun setLastVersion(lastVersion: Int?)
    fun setStartupCount(startupCount: Int)
    fun getLaunchCount(): Int
    fun setLaunchCount(data: Int)
    fun getRetryCount(): Int
    fun isTutorialShown(): Boolean
    fun isRetryPending(): Boolean
    fun setSyncEnabled(data: Boolean)
    fun isSyncEnabled(): Boolean
    fun setTutorialShown(data: Boolean)
    fun setOnboardingDone(data: Boolean)
    fun isOnboardingDone(): Boolean
    fun setRememberMe(value: Boolean)
    fun isRememberMeEnabled(): Boolean
    fun setMigrated(isMigrated: Boolean)
    fun isMigrated(): Boolean
    fun setProfileUser(url: String)
    fun getProfileUser(): String
    fun getProfileUrl(): String
    fun setProfileUrl(url: String)
    /**
     * One of several clearing calls, along with clearSession, clearUserId and clearUserSession.
     * The interface does not define which stored values each one removes or how they overlap.
     */
    fun clearLoginData()
    fun setAccessibilityEnabled(accessibility: Boolean)
    fun setThemeMode(mode: Int)
    fun isDarkMode(): Boolean
    fun applyCustomSirLogin()
    fun setLastLogin(timestamp: Long)
    fun getUserSession(): UserAccount
    fun getUserId(): String
    fun isNotificationsEnabled(): Boolean
    fun setNotificationsEnabled(data: Boolean)
    fun isAccessibilityEnabled(): Boolean
    fun isLocationEnabled(): Boolean
    fun setLocationEnabled(isEnabled: Boolean)
    fun isAnalyticsEnabled(): Boolean
    fun setAnalyticsEnabled(enabled: Boolean)
    fun deleteProfilePhoto()
    /**
     * The two Boolean parameters sit next to each other, so name them at the call site to avoid
     * swapping hasVendor and filterInvitations.
     */
    fun getAccountItems(hasVendor: Boolean, filterInvitations: Boolean): List<UserAccountMenuOption>
    fun addResource(resource: String)
    fun getAccountInfo(): Params?
    fun setAccountInfo(params: Params?)
    /**
     * Nullable, unlike getToken and getIdToken, so callers must handle a missing access token.
     */
    fun getAccessToken(): String?
    fun setUserToken(token: String)
    fun getTokenType(): String?
    fun hasTokenType(): Boolean
    fun hasSpecialToken(): Boolean
    fun isSessionActive(): Boolean
    fun clearSession()
    fun isLoggedIn(): Boolean
    fun setSessionValid(value: Boolean)
    fun getVendorName(): String
    fun setSkillId(skillId: String)
    fun getAccessCode(): String
    fun getPartnerLibraryId(): String
    fun isUpdateNotified(lastNotificationUpdateApp: String): Boolean
    fun setUpdateNotification(data: Boolean)
    fun getUpdateAppNotification(): String
    fun setQuaneRelSessionId(accountId: String, quaneRelSessionId: String)
    fun getQuaneRelSessionCookie(accountId: String): String
    fun getToken(): String
    fun setPushToken(token: String)
    fun getUserName(): String
    fun setUserName(userName: String)
    fun getPassword(): String
    fun getAccountNumber(): String
    fun getTokenExpiry(): String
    fun setLastSync(time: Long)
    fun getLastSync(): Long
    /**
     * Pairs with saveEventsLastSeen. The date is read and written separately through
     * getEventsLastSeenDate and setEventsLastSeenDate, and nothing in this interface ties the id
     * list and the date together.
     */
    fun getEventsIdsLastSeen(): List<String>
    fun saveEventsLastSeen(events: List<String>)
    fun getEventsLastSeenDate(): Long
    fun setEventsLastSeenDate(timestamp: Long)
    fun getCatalogUrl(): String
    fun setRatedResources(resources: String)
    fun getPendingDeeplink(): String
    fun setPendingDeeplink(data: String)
    /**
     * Nullable, so callers must handle the case where no configuration is stored. The settings
     * property and getAppConfiguration both return this call.
     */
    fun getConfiguration(): AppConfiguration?
    /** getConfiguration() under the name BaseActivity reads it by. */
    val settings: AppConfiguration? get() = getConfiguration()
    fun setConfiguration(configuration: AppConfiguration)
    fun getConfigurationResponse(): UserSession?
    fun setConfigurationResponse(response: UserSession?)
    fun getClientLibrary(): ClientLibrary
    fun setClientLibrary(clientLibrary: ClientLibrary)
    /**
     * Lets callers test whether a ClientLibrary is stored, since the non-null return type of
     * getClientLibrary has no way to report absence.
     */
    fun isClientLibraryStored(): Boolean
    fun getSsoUrl(): String
    fun setSsoUrl(url: String)
    fun getLocale(): String
    fun setLocale(locale: String)
    fun getBaseUrl(): String
    fun buildBookUrl(title: String, id: String): String
    fun getOpacUrl(): String
    fun getDeviceId(): String
    fun getSessionId(): String
    fun setSessionId(sessionId: String)
    fun getIntro(): AppIntroPageConfig?
    fun setIntro(intro: AppIntroPageConfig)
    fun getLastSyncTime(): Long
    fun setCacheTime(data: Long)
    fun getFontScale(): Float
    fun setFontScale(scale: Float)
    fun isKeepAlive(): Boolean
    fun setShowIntro(showIntro: Boolean)
    fun getMediaPlayerAlert(): Int
    fun setMediaPlayerAlert(data: Int)
    fun getBadgeCount(): Int
    fun setMaintenanceMode(data: Boolean)
    fun setStartMaintenance(maintenanceMode: Boolean)
    fun setAppLocked(appLocked: Boolean)
    fun resetSessionExpiry()
    fun setCookieExpiration(time: Long)
    fun setPlayerRunning(isPlaying: Boolean)
    fun isPlayerRunning(): Boolean
    fun isAppLocked(): Boolean
    fun setLibraryResources(resources: String)
    fun getFirebaseAppToken(): String
    /**
     * The getter and setter use different types: the setter takes a FooterResponse, while the
     * getter returns only nullable text.
     */
    fun getFooterText(): String?
    fun setFooterResponse(footerResponse: FooterResponse)
    fun setPartnerLibraryId(partnerLibraryId: String)
    fun setVendorNameActivatedUser(externalId: String)
    fun saveCurrentFilters(searchFilter: List<Any>)
    fun setPassword(pass: String)
    fun setPendingLanguage(value: String)
    fun getBookClubConfiguration(): BookClubConfiguration?
    fun setBookClubConfiguration(bookClubConfiguration: BookClubConfiguration)
    fun hasUserAndAccount(): Boolean
    fun setSessionExpiry()
    fun setUserId(userId: String)
    fun clearUserId()
    fun setLoginResponse(userInfo: UserInfo)
    /**
     * Uses the same UserInfo type as saveUserInfo and getUserInfo, but the interface does not say
     * whether the two pairs share storage.
     */
    fun getLoginResponse(): UserInfo?
    fun clearUserSession()
    /**
     * Accepts null, while getRefreshToken returns non-null, so the implementation must still
     * return a RefreshToken after null is stored.
     */
    fun setRefreshToken(token: RefreshToken?)
    fun getClientLibraries(): List<ClientLibrary>
    fun setClientLibraries(libraries: List<ClientLibrary>)
    fun getCatalogResponses(): List<CatalogItem>
    fun hashCredentials(userName: String, dateLogin: String): String
    fun getStoragePath(): String
    fun isOfflineModeEnabled(): Boolean
    fun setOfflineModeEnabled(enabled: Boolean)
    /** The download type chosen in the settings (PreferencesManager.getDownloadType). */
    fun getDownloadType(): Int
    fun setLargeFontEnabled(isEnabled: Boolean)
    fun setStoredValue(value: String)
    fun setAllowTemporaryDataStream(allow: Boolean)
    fun setKeepScreenOn(isEnabled: Boolean)
    fun storeSettingsMode(isEnabled: Boolean)
    fun setPageTurnAnimation(isEnabled: Boolean)

    /** getConfiguration() under the name the repositories read it by. */
    fun getAppConfiguration(): AppConfiguration? = getConfiguration()
    /**
     * Delegates to setBookClubConfiguration. Reads go through getBookClubConfiguration, which
     * returns null when nothing is stored.
     */
    fun saveBookClubConfiguration(bookClubConfiguration: BookClubConfiguration) = setBookClubConfiguration(bookClubConfiguration)
    /**
     * Returns getUserInfo() unchanged, including null.
     */
    fun getSavedUserInfo(): UserInfo? = getUserInfo()
    /**
     * Same effect as setLocale; getLocale reads the value back.
     */
    fun saveLocale(locale: String) = setLocale(locale)
    /**
     * Delegates to getUpdateAppNotification.
     */
    fun getLastNotificationUpdate(): String = getUpdateAppNotification()
    /**
     * Delegates to isUpdateNotified with the same String.
     */
    fun checkUpdateNotification(lastNotificationUpdateApp: String): Boolean = isUpdateNotified(lastNotificationUpdateApp)
    /**
     * Always passes true, so this alias cannot undo onboarding; call setOnboardingDone(false) for
     * that.
     */
    fun markOnboardingCompleted() = setOnboardingDone(true)
    /**
     * Delegates to setSkillId. getSelectedSkill returns String?, while the write side takes a
     * non-null String.
     */
    fun saveSelectedSkill(skillId: String) = setSkillId(skillId)
    fun getSelectedSkill(): String?
    fun setOnboardingSkipped(skipped: Boolean)
    /**
     * The rating counters come in two separate pairs: app starts for rating and plain app starts.
     * Setting one pair does not, through this interface, set the other.
     */
    fun getAppStartsForRate(): Int
    fun getAppStarts(): Int
    fun setAppStartsForRate(value: Int)
    fun setAppStarts(value: Int)
    fun getResourcesOpenedRate(): String?
    fun getResourcesOpened(): String?
    fun setResourcesOpenedRate(resources: String)
    fun setResourcesOpened(resources: String)
    fun getUserWantsToRateApp(): Boolean
    fun setUserWantsToRateApp(value: Boolean)
    fun getUserWantsToRecommendApp(): Boolean
    fun setUserWantsToRecommendApp(value: Boolean)
    /**
     * Returns a Flow that must be collected to get values, and its values may be null.
     * saveLastVersionWhatsNew writes a non-null Float.
     */
    fun lastVersionWhatsNewFlow(): Flow<Float?>
    fun saveLastVersionWhatsNew(version: Float)
    fun setPendingSync(pending: Boolean)
    fun setShowRecommendations(show: Boolean)
    fun onRecommendationsUpdated()
    fun setAutoAcceptHolds(autoAccept: Boolean)
    fun setUserSession(userSession: UserAccount)
    /**
     * Takes Int?, matching getLibraryId, so null can be stored and read back.
     */
    fun setLibraryId(libraryId: Int?)
    fun getWaldoPassword(userId: String, storageRoot: String): String
    fun getWaldoSecret(): String
    fun isNotificationsPermissionRequested(): Boolean
    fun setNotificationsPermissionRequested(requested: Boolean)
    fun getLibraryId(): Int?
    fun getLibraryCode(): String?
    fun isFirstLaunch(): Boolean
    fun setDataSaverEnabled(enabled: Boolean)
    fun isInterestFilled(): Boolean
    fun isAccessRestricted(): Boolean
    fun getServerTime(): Long
    fun prepareLogin()
    fun getStoredValue(): String
    fun shouldRefreshCatalog(): Boolean
    fun markCatalogUpdated()
    fun setLoansSortOrder(order: Int)
    fun setPicturePath(path: String)
    fun setPictureUploading(uploading: Boolean)
    /** Whether clearing the suggestion filters asks first (until the user ticks "don't ask again"). */
    fun shouldConfirmFilterDelete(): Boolean
    fun setShowDeleteConfirmation(show: Boolean)
}
