/*
 * Stores and reads the app's session, account, settings and cache values by passing every call to
 * one PreferencesManager. Domain models are converted to and from API response types on the way in
 * and out. Most methods are getter and setter pairs over one key or property. A few combine stored
 * values: getAuthType and hasSso read the stored client library, buildAccountItems and
 * canDeleteAccount read the stored configuration, and buildBookUrl uses both. applyCustomSirLogin,
 * reached through prepareLogin, can rewrite the client library's SSO, which changes what
 * getAuthType and hasSso answer afterwards.
 */
package app.preferences2

import app.user.model.AccountType
import app.user.model.LastLogin
import app.user.model.UserAccount
import app.user.model.UserAccountMenuOption
import android.os.Environment
import api.model.CatalogResponse
import api.model.FooterResponse
import api.model.RefreshTokenResponse
import app.model.CatalogItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.config.AppConfiguration
import app.config.AppIntroPageConfig
import app.config.BookClubConfiguration
import app.config.AccountType as CustomerType
import app.mapping.toRefreshToken
import converter.toRegisterConfig
import download.DownloadType
import es.velvitro.digcomp.R
import app.security.FileDeleter
import app.library.model.Params
import velvitro.reader.mapper.toApiAppConfiguration
import velvitro.reader.mapper.toUserInfoResponse
import mapper.toBookClubConfigurationResponse
import velvitro.reader.mapper.toDomainAppConfiguration
import mapper.toDomainEntry
import velvitro.reader.mapper.toUserInfo
import app.challenges.mappers.toDomain
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.SSO
import velvitro.reader.domain.login.RefreshToken
import velvitro.reader.domain.login.UserInfo
import velvitro.reader_kotlin.ui.user.views.MenuOption
import app.preferences.digest2
import app.preferences.PreferencesManager
import app.repository.LocalFileDataSource
import api.response.UserSession
import util.UrlQueryParser
import java.io.File
import java.lang.reflect.Type
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Has no state of its own; every value lives in handlePreferences, so instances sharing one
 * manager see the same data at once.
 */
class PreferencesSessionStore(private val handlePreferences: PreferencesManager) : LocalFileDataSource {

    /**
     * Shares the key "rs_velvitro_activation_id" with setActivationId; a rename must change both.
     */
    override fun getActivationId(): String {
        return handlePreferences.getStringPreference("rs_velvitro_activation_id")
    }

    override fun setActivationId(id: String) {
        handlePreferences.setStringPreference("rs_velvitro_activation_id", id)
    }

    override fun setIdToken(idToken: String) {
        handlePreferences.setStringPreference("idToken", idToken)
    }

    override fun getIdToken(): String {
        return handlePreferences.getStringPreference("idToken")
    }

    /**
     * Maps the stored SSO type to an auth scheme name: "SIR" gives "SAML2", "CAS" stays "CAS" and
     * "OAUTH" gives "OAUTH2". Any other non-null type, such as "LDAP", is returned unchanged, and
     * a missing SSO or type falls back to "SAML2". An empty type string comes back as "", because
     * the elvis replaces only null. The client library is read once for the when and again in the
     * else branch.
     */
    override fun getAuthType(): String {
        return when (getClientLibrary().sso?.type) {
            "SIR" -> "SAML2"
            "CAS" -> "CAS"
            "OAUTH" -> "OAUTH2"
            else -> getClientLibrary().sso?.type ?: "SAML2"
        }
    }

    override fun getClientAuth(): String = handlePreferences.otkToken

    /**
     * True only for a non-null, non-empty SSO type. After applySirCallback stores an SSO of type
     * "SIR", this returns true.
     */
    override fun hasSso(): Boolean {
        return getClientLibrary().sso?.type?.isNotEmpty() == true
    }

    /**
     * The round trip goes through toUserInfoResponse here and toUserInfo in getUserInfo, so what
     * survives storage depends on those two mappers.
     */
    override fun saveUserInfo(userInfo: UserInfo) {
        handlePreferences.setUserInfo(userInfo.toUserInfoResponse())
    }

    /**
     * Returns null when the manager holds no user info.
     */
    override fun getUserInfo(): UserInfo? {
        return handlePreferences.getUserInfo()?.toUserInfo()
            ?: Throwable("Patrons is NULL").let { null }
    }

    /**
     * Reads the stored response, sets termsAccepted and writes the whole response back. With no
     * stored user info, the flag is dropped and nothing is written.
     */
    override fun setPatronFlag(flag: Boolean) {
        val patronsResponse = handlePreferences.getUserInfo()
        if (patronsResponse != null) {
            patronsResponse.termsAccepted = flag
            handlePreferences.setUserInfo(patronsResponse)
        }
    }

    /**
     * Never returns null. With no stored token it returns a RefreshToken of empty strings and 0L,
     * so callers must check its fields. getAccessToken, hasTokenType and isOnboardingDone ask the
     * manager directly and do see the missing token.
     */
    override fun getRefreshToken(): RefreshToken {
        return handlePreferences.getRefreshToken()?.toRefreshToken()
            ?: RefreshToken("", "", 0L, "", "")
    }

    override fun getLastVersion(): Int? {
        return handlePreferences.getIntPreference("LastVersion")
    }

    /**
     * A null version leaves the previously stored "LastVersion" in place instead of clearing it.
     */
    override fun setLastVersion(lastVersion: Int?) {
        if (lastVersion == null) {
            return
        }
        handlePreferences.setIntPreference("LastVersion", lastVersion)
    }

    /**
     * Writes "StartupCount", a key separate from the "LaunchCount" used by getLaunchCount and
     * setLaunchCount.
     */
    override fun setStartupCount(startupCount: Int) {
        handlePreferences.setIntPreference("StartupCount", startupCount)
    }

    override fun getLaunchCount(): Int {
        return handlePreferences.getIntPreference("LaunchCount")
    }

    override fun setLaunchCount(data: Int) {
        handlePreferences.setIntPreference("LaunchCount", data)
    }

    override fun getRetryCount(): Int {
        return handlePreferences.getIntPreference("RetryCount")
    }

    override fun isTutorialShown(): Boolean {
        return handlePreferences.getBooleanPreference("TutorialShown", false)
    }

    /**
     * Defaults to false when "RetryPending" was never written; no method in this class writes that
     * key.
     */
    override fun isRetryPending(): Boolean {
        return handlePreferences.getBooleanPreference("RetryPending", false)
    }

    override fun setSyncEnabled(data: Boolean) {
        handlePreferences.setBooleanPreference("SyncEnabled", data)
    }

    /**
     * Defaults to true, so sync counts as on until setSyncEnabled(false) is stored.
     */
    override fun isSyncEnabled(): Boolean {
        return handlePreferences.getBooleanPreference("SyncEnabled", true)
    }

    override fun setTutorialShown(data: Boolean) {
        handlePreferences.setBooleanPreference("TutorialShown", data)
    }

    override fun setOnboardingDone(data: Boolean) {
        handlePreferences.setBooleanPreference("OnboardingDone", data)
    }

    /**
     * Does not read the "OnboardingDone" key that setOnboardingDone writes. The answer depends
     * only on whether the manager returns a refresh token.
     */
    override fun isOnboardingDone(): Boolean {
        // What the splash asks through IsSessionActive: a stored refresh token spares the login
        return handlePreferences.getRefreshToken() != null
    }

    override fun setRememberMe(value: Boolean) {
        handlePreferences.setBooleanPreference("RememberMe", value)
    }

    override fun isRememberMeEnabled(): Boolean {
        return handlePreferences.getBooleanPreference("RememberMe", false)
    }

    override fun setMigrated(isMigrated: Boolean) {
        handlePreferences.setBooleanPreference("Migrated", isMigrated)
    }

    override fun isMigrated(): Boolean {
        return handlePreferences.getBooleanPreference("Migrated", false)
    }

    /**
     * setProfileUser, setProfileUrl, setPicturePath and setUserSession all write the same
     * profileUrl property. getProfileUser, getProfileUrl, getUserPhotoUrl and getUserSession all
     * read it, so each sees the last write from any of them.
     */
    override fun setProfileUser(url: String) {
        handlePreferences.profileUrl = url
    }

    override fun getProfileUser(): String {
        return handlePreferences.profileUrl
    }

    /**
     * Checks the file on disk, not profileUrl, so this can be true while the url is empty, and the
     * reverse.
     */
    override fun hasLocalUserPhoto(): Boolean {
        return getProfilePhotoFile().exists()
    }

    override fun getUserPhotoUrl(): String {
        return getProfileUrl()
    }

    override fun getProfileUrl(): String {
        return handlePreferences.profileUrl
    }

    override fun setProfileUrl(url: String) {
        handlePreferences.profileUrl = url
    }

    /**
     * Clears only the user id and the stored password. Tokens, configuration and user info stay,
     * unlike clearUserSession, which also empties the token, the session token and the intro
     * config.
     */
    override fun clearLoginData() {
        handlePreferences.userId = ""
        handlePreferences.activateUserPassword = ""
    }

    override fun setAccessibilityEnabled(accessibility: Boolean) {
        handlePreferences.setBooleanPreference("settings_accessibility", accessibility)
    }

    /**
     * mode is an index into DownloadType.values(), so it must lie between 0 and the entry count
     * minus one, or the call throws ArrayIndexOutOfBoundsException.
     */
    override fun setThemeMode(mode: Int) {
        handlePreferences.setDownloadType(DownloadType.values()[mode])
    }

    /**
     * Default false; no method in this class writes "settings_dark_mode".
     */
    override fun isDarkMode(): Boolean {
        return handlePreferences.getBooleanPreference("settings_dark_mode", false)
    }

    /**
     * Runs applySirCallback only when the build's customLoginSIR boolean resource is true;
     * otherwise the stored client library is left untouched.
     */
    override fun applyCustomSirLogin() {
        if (handlePreferences.context.resources.getBoolean(R.bool.customLoginSIR)) {
            applySirCallback()
        }
    }

    /**
     * setUserSession writes the same "lastLogin" key.
     */
    override fun setLastLogin(timestamp: Long) {
        handlePreferences.setLongPreference("lastLogin", timestamp)
    }

    /**
     * Builds the account from separately stored values. showLastLogin is the inverse of the
     * hiddenLastAccess resource, so it is fixed per build and never stored.
     */
    override fun getUserSession(): UserAccount {
        return UserAccount(
            id = handlePreferences.userId,
            name = handlePreferences.userName,
            photoUrl = handlePreferences.profileUrl,
            lastLogin = LastLogin(
                lastAccess = handlePreferences.lastLogin,
                showLastLogin = !handlePreferences.context.resources.getBoolean(R.bool.hiddenLastAccess)
            )
        )
    }

    override fun getUserId(): String {
        return handlePreferences.userId
    }

    /**
     * Defaults to true until setNotificationsEnabled(false) is stored.
     */
    override fun isNotificationsEnabled(): Boolean {
        return handlePreferences.getBooleanPreference("settings_notifications", true)
    }

    override fun setNotificationsEnabled(data: Boolean) {
        handlePreferences.setBooleanPreference("settings_notifications", data)
    }

    override fun isAccessibilityEnabled(): Boolean {
        return handlePreferences.getBooleanPreference("settings_accessibility", false)
    }

    /**
     * Location defaults to false.
     */
    override fun isLocationEnabled(): Boolean {
        return handlePreferences.getBooleanPreference("settings_location", false)
    }

    override fun setLocationEnabled(isEnabled: Boolean) {
        handlePreferences.setBooleanPreference("settings_location", isEnabled)
    }

    /**
     * Analytics defaults to true until setAnalyticsEnabled(false) is stored.
     */
    override fun isAnalyticsEnabled(): Boolean {
        return handlePreferences.getBooleanPreference("settings_analytics", true)
    }

    override fun setAnalyticsEnabled(enabled: Boolean) {
        handlePreferences.setBooleanPreference("settings_analytics", enabled)
    }

    /**
     * Removes the local photo through FileDeleter.secureDelete, then empties profileUrl, so
     * getProfileUrl returns "" afterwards.
     */
    override fun deleteProfilePhoto() {
        val file = getProfilePhotoFile()
        FileDeleter.secureDelete(file)
        handlePreferences.profileUrl = ""
    }

    /**
     * With filterInvitations set, the same list is built and the invitations entry is then
     * removed, so the remaining entries keep their order.
     */
    override fun getAccountItems(
        hasVendor: Boolean,
        filterInvitations: Boolean
    ): List<UserAccountMenuOption> {
        return if (filterInvitations)
            filterAccountItems(hasVendor)
        else
            buildAccountItems(hasVendor)
    }

    private fun filterAccountItems(hasVendor: Boolean): List<UserAccountMenuOption> {
        // Matches by id, so every entry whose id equals MenuOption.INVITATIONS.id is dropped.
        return buildAccountItems(hasVendor).filter { it.id != MenuOption.INVITATIONS.id }
    }

    /**
     * Builds the account menu in a fixed order: edit profile and change password, virtual card, a
     * divider, groups, invitations, a second divider, delete account, then logout. Only the
     * dividers and logout are unconditional. Example: with no stored configuration and hasVendor
     * false, isVisible defaults to true and the other optional entries are skipped. The result is
     * edit profile, change password, divider, divider, logout.
     */
    private fun buildAccountItems(hasVendor: Boolean): List<UserAccountMenuOption> {
        val menuOptions = mutableListOf<UserAccountMenuOption>()
        val config = getConfiguration()
        // A missing configuration or flag counts as visible, so the profile editing entries show
        // by default.
        val isVisible = config?.isUserDataVisible ?: true

        when {
            isVisible -> {
                menuOptions.add(
                    UserAccountMenuOption(
                        id = MenuOption.EDIT_PROFILE.id,
                        title = es.velvitro.digcomp.R.string.USER_EDIT_DATA,
                        icon = es.velvitro.digcomp.R.drawable.i_edit_24,
                        type = AccountType.Secondary
                    )
                )
                menuOptions.add(
                    UserAccountMenuOption(
                        id = MenuOption.CHANGE_PASS.id,
                        title = es.velvitro.digcomp.R.string.USER_CHANGE_PASSWORD,
                        icon = es.velvitro.digcomp.R.drawable.ic_password_edit_24,
                        type = AccountType.Secondary
                    )
                )
            }
        }
        // Needs showVirtualCard to be exactly true; a null configuration or flag hides the entry.
        if (config?.showVirtualCard == true) {
            menuOptions.add(
                UserAccountMenuOption(
                    id = MenuOption.VIRTUAL_CARD.id,
                    title = es.velvitro.digcomp.R.string.USER_VIRTUAL_CARD,
                    icon = es.velvitro.digcomp.R.drawable.i_user_card_24,
                    type = AccountType.Secondary
                )
            )
        }
        // Divider without title
        menuOptions.add(
            UserAccountMenuOption(
                id = 5,
                title = 0,
                icon = R.drawable.i_divider,
                type = AccountType.Primary
            )
        )
        // The groups entry depends only on the caller's hasVendor, not on the configuration.
        if (hasVendor) {
            menuOptions.add(
                UserAccountMenuOption(
                    id = MenuOption.USER_GROUPS.id,
                    title = R.string.GROUPS_SECTION_TITLE,
                    icon = R.drawable.i_user_group_24,
                    type = AccountType.Secondary
                )
            )
        }
        when {
            config?.showInviteGuestAccount == true -> {
                // config is used without ?. because this branch runs only when it is non-null.
                // isSchool compares the stored customer type's dbValue with
                // CustomerType.SCHOOL.toString(). A null customerTypeData gives false and the
                // general guests title.
                val isSchool = config.customerTypeData?.dbValue == CustomerType.SCHOOL.toString()
                menuOptions.add(
                    UserAccountMenuOption(
                        id = MenuOption.INVITATIONS.id,
                        title = if (isSchool) es.velvitro.digcomp.R.string.GUESTS_SECTION_TITLE_SCHOOL else es.velvitro.digcomp.R.string.GUESTS_SECTION_TITLE,
                        icon = es.velvitro.digcomp.R.drawable.ic_guest_24,
                        type = AccountType.Secondary
                    )
                )
            }
        }
        // Divider without title
        menuOptions.add(
            UserAccountMenuOption(
                id = 7,
                title = 0,
                icon = R.drawable.i_divider,
                type = AccountType.Primary
            )
        )
        // canDeleteAccount reads the stored configuration again on its own.
        if (canDeleteAccount()) {
            menuOptions.add(
                UserAccountMenuOption(
                    id = MenuOption.DELETE_ACCOUNT.id,
                    title = es.velvitro.digcomp.R.string.USER_DELETE_ACCOUNT,
                    icon = es.velvitro.digcomp.R.drawable.i_user_remove_24,
                    type = AccountType.Secondary
                )
            )
        }
        // Logout is always added, as the last entry.
        menuOptions.add(
            UserAccountMenuOption(
                id = MenuOption.LOGOUT.id,
                title = es.velvitro.digcomp.R.string.LOGOUT_BUTTON,
                icon = es.velvitro.digcomp.R.drawable.ic_switch_on_off_24,
                type = AccountType.Secondary
            )
        )
        return menuOptions
    }


    /**
     * Copies the stored set into a mutable set, adds the resource and writes the whole set back. A
     * resource already present leaves the contents unchanged.
     */
    override fun addResource(resource: String) {
        val set = handlePreferences.pendingRequestResources.toMutableSet()
        set.add(resource)
        handlePreferences.pendingRequestResources = set
    }

    /**
     * The stored response is converted with toRegisterConfig on read. setAccountInfo stores what
     * it is given, including null.
     */
    override fun getAccountInfo(): Params? {
        return handlePreferences.getParamsResponse()?.toRegisterConfig()
    }

    override fun setAccountInfo(params: Params?) {
        handlePreferences.setParamsResponse(params)
    }

    /**
     * Points to the Pictures folder inside the app's internal filesDir.
     */
    private fun getPicturesDirectory() =
        File(handlePreferences.context.filesDir, Environment.DIRECTORY_PICTURES)

    /**
     * Both hasLocalUserPhoto and deleteProfilePhoto use this fixed path, "my_self.jpeg" in that
     * folder.
     */
    private fun getProfilePhotoFile() =
        File(getPicturesDirectory(), "my_self.jpeg")

    /**
     * Wraps the manager's getList with a reflected Type. Callers check the element type of the
     * returned list before they cast.
     */
    private fun readCachedList(
        cacheKey: String,
        type: Type
    ): List<Any>? {
        return handlePreferences.getList(cacheKey, type)
    }

    /**
     * True only when sign-up is allowed and customSignUpUrl is present but blank. Example:
     * allowSignUp true with a url of "" or "  " gives true. A null url makes the second test null
     * == true, which is false. A non-blank url or no configuration also gives false.
     */
    private fun canDeleteAccount(): Boolean {
        return getConfiguration()?.allowSignUp == true &&
            getConfiguration()?.customSignUpUrl?.isBlank() == true
    }

    // Takes the SSO url between "=" and "callback" of the matching login option's first field
    private fun applySirCallback() {
        // Picks the last login option whose library equals the stored partnerLibraryId; when
        // several match, the later one wins.
        val config = getConfiguration()
        val response =
            config?.loginOptions?.lastOrNull {
                it.library == handlePreferences.partnerLibraryId
            }
        val listFields = response?.fields

        // Acts only when the option's first field contains "EXTERNAL_URL"; otherwise the client
        // library is left unchanged.
        if (response != null && listFields != null && listFields[0].contains("EXTERNAL_URL")) {
            // Takes the text after the first "=" up to the first "callback". Example: in
            // "EXTERNAL_URL=abc/callback", "=" is at 12, so the start is 13; "callback" starts at
            // 17, so the result is "abc/".
            val externalUrl = listFields[0].substring(
                listFields[0].indexOf("=") + 1,
                listFields[0].indexOf("callback")
            )
            // Replaces only the sso of the stored client library, with type "SIR", and keeps its
            // other fields. getAuthType then returns "SAML2" and hasSso returns true.
            setClientLibrary(getClientLibrary().copy(sso = SSO("SIR", externalUrl)))
        }
    }

    /**
     * Serializes the value with a new Gson instance and stores the JSON text under cacheKey.
     * getLoginResponse and getClientLibraries parse such strings back with Gson.
     */
    private fun saveJson(cacheKey: String, list: Any) {
        val json = Gson().toJson(list)
        handlePreferences.setStringPreference(cacheKey, json)
    }

    /**
     * Read from the stored refresh token response; null when none is stored.
     */
    override fun getAccessToken(): String? {
        return handlePreferences.getRefreshToken()?.accessToken
    }

    override fun setUserToken(token: String) {
        handlePreferences.setStringPreference("UserToken", token)
    }

    override fun getTokenType(): String? {
        return handlePreferences.getRefreshToken()?.tokenType
    }

    /**
     * False when no token is stored or its tokenType is null or empty.
     */
    override fun hasTokenType(): Boolean {
        return handlePreferences.getRefreshToken()?.tokenType?.isNotEmpty() == true
    }

    /**
     * Needs both a stored refresh token and the build's specialToken boolean resource.
     */
    override fun hasSpecialToken(): Boolean {
        return handlePreferences.getRefreshToken() != null &&
            handlePreferences.context.resources.getBoolean(R.bool.specialToken)
    }

    /**
     * Reads "SessionValid", which in this class only setSessionValid writes; defaults to false.
     */
    override fun isSessionActive(): Boolean {
        return handlePreferences.getBooleanPreference("SessionValid", false)
    }

    override fun clearSession() {
        handlePreferences.clearPreferences()
    }

    /**
     * Logged in means a non-empty user id. clearLoginData, clearUserSession and clearUserId each
     * make this false.
     */
    override fun isLoggedIn(): Boolean {
        return handlePreferences.userId.isNotEmpty()
    }

    override fun setSessionValid(value: Boolean) {
        handlePreferences.setBooleanPreference("SessionValid", value)
    }

    override fun getVendorName(): String {
        return handlePreferences.vendorNameActivatedUser
    }

    override fun setSkillId(skillId: String) {
        handlePreferences.selectedSkill = skillId
    }

    override fun getAccessCode(): String {
        return handlePreferences.getStringPreference("AccessCode")
    }

    override fun getPartnerLibraryId(): String {
        return handlePreferences.partnerLibraryId
    }

    /**
     * The answer comes from the manager's saveUpdateAppLastNotification for the given value;
     * getUpdateAppNotification reads "update_app_last_notification".
     */
    override fun isUpdateNotified(lastNotificationUpdateApp: String): Boolean {
        return handlePreferences.saveUpdateAppLastNotification(lastNotificationUpdateApp)
    }

    override fun setUpdateNotification(data: Boolean) {
        handlePreferences.setBooleanPreference("UpdateNotification", data)
    }

    override fun getUpdateAppNotification(): String {
        return handlePreferences.getStringPreference("update_app_last_notification")
    }

    /**
     * Cookies are kept per account id, so getQuaneRelSessionCookie must be asked with the same id.
     */
    override fun setQuaneRelSessionId(accountId: String, quaneRelSessionId: String) {
        handlePreferences.setQuanerelSessionCookie(accountId, quaneRelSessionId)
    }

    override fun getQuaneRelSessionCookie(accountId: String): String {
        return handlePreferences.getQuanerelSessionCookie(accountId)
    }

    /**
     * Reads "UserToken", which setUserToken writes and clearUserSession empties.
     */
    override fun getToken(): String {
        return handlePreferences.getStringPreference("UserToken")
    }

    override fun setPushToken(token: String) {
        handlePreferences.setFirebaseAppToken(token)
    }

    override fun getUserName(): String {
        return handlePreferences.userName
    }

    /**
     * Writes "userName" as a plain string; setUserSession writes the same key, and getUserName
     * reads the manager's userName property.
     */
    override fun setUserName(userName: String) {
        handlePreferences.setStringPreference("userName", userName)
    }

    override fun getPassword(): String {
        return handlePreferences.activateUserPassword
    }

    override fun getAccountNumber(): String {
        return handlePreferences.getStringPreference("AccountNumber")
    }

    override fun getTokenExpiry(): String {
        return handlePreferences.getStringPreference("TokenExpiry")
    }

    override fun setLastSync(time: Long) {
        handlePreferences.setLongPreference("LastSync", time)
    }

    override fun getLastSync(): Long {
        return handlePreferences.getLongPreference("LastSync")
    }

    /**
     * Reads the list that saveEventsLastSeen stores under "EVENTS_IDS_LAST_SEEN". Only the first
     * element's type is checked before the whole list is cast. A missing or empty list gives an
     * empty list.
     */
    override fun getEventsIdsLastSeen(): List<String> {
        val type: Type = object :
            TypeToken<List<String>?>() {}.getType()
        val list = readCachedList(
            "EVENTS_IDS_LAST_SEEN",
            type
        )

        return if (list != null && list.isNotEmpty() && list.first() is String)
            list as List<String>
        else
            emptyList()
    }

    override fun saveEventsLastSeen(events: List<String>) {
        saveJson("EVENTS_IDS_LAST_SEEN", events)
    }

    override fun getEventsLastSeenDate(): Long {
        return handlePreferences.getLongPreference("EVENTS_LAST_SEEN_DATE")
    }

    override fun setEventsLastSeenDate(timestamp: Long) {
        handlePreferences.setLongPreference("EVENTS_LAST_SEEN_DATE", timestamp)
    }

    override fun getCatalogUrl(): String {
        return handlePreferences.getStringPreference("CatalogUrl")
    }

    /**
     * Writes resourcesOpenedRate, the same property setResourcesOpenedRate writes.
     */
    override fun setRatedResources(resources: String) {
        handlePreferences.resourcesOpenedRate = resources
    }

    override fun getPendingDeeplink(): String {
        return handlePreferences.getStringPreference("pending_deeplinking")
    }

    override fun setPendingDeeplink(data: String) {
        handlePreferences.setStringPreference("pending_deeplinking", data)
    }

    override fun getConfiguration(): AppConfiguration? {
        return handlePreferences.getConfigurationResponse()?.toDomainAppConfiguration()
            ?: Throwable("Configuration is NULL").let { null }
    }

    /**
     * Converts to the API form and replaces the whole stored response.
     */
    override fun setConfiguration(configuration: AppConfiguration) {
        handlePreferences.setConfigurationResponse(configuration.toApiAppConfiguration())
    }

    override fun getConfigurationResponse(): UserSession? {
        return handlePreferences.getConfigurationResponse()
    }

    /**
     * A null response is ignored and the stored one is kept.
     */
    override fun setConfigurationResponse(response: UserSession?) {
        response?.let { handlePreferences.setConfigurationResponse(it) }
    }

    /**
     * The object that getAuthType, hasSso, applySirCallback and buildBookUrl read.
     */
    override fun getClientLibrary(): ClientLibrary {
        return handlePreferences.clientLibrary
    }

    override fun setClientLibrary(clientLibrary: ClientLibrary) {
        handlePreferences.clientLibrary = clientLibrary
    }

    override fun isClientLibraryStored(): Boolean {
        // PreferencesManager keeps the chosen library as JSON under "ClientLibrary"
        return handlePreferences.getStringPreference("ClientLibrary").isNotEmpty()
    }

    override fun getSsoUrl(): String {
        return handlePreferences.getStringPreference("SsoUrl")
    }

    override fun setSsoUrl(url: String) {
        handlePreferences.setStringPreference("SsoUrl", url)
    }

    override fun getLocale(): String {
        return handlePreferences.getLanguageCode()
    }

    override fun setLocale(locale: String) {
        handlePreferences.setSettingsLanguageCode(locale)
    }

    /**
     * A null libraryUrl becomes "".
     */
    override fun getBaseUrl(): String {
        return handlePreferences.libraryUrl.orEmpty()
    }

    /**
     * Picks the link format from the configuration theme. A non-null theme that is empty, or does
     * not start with "default" in any case, gives library url + "/info/" + slug + "-" + id. A
     * theme starting with "default", or no theme, gives library url + "/opac?id=" + id. Example:
     * theme "Modern" with id "42" ends in "-42", while theme "DefaultBlue" ends in "/opac?id=42".
     */
    override fun buildBookUrl(title: String, id: String): String {
        val theme = getConfiguration()?.theme
        return if (theme != null && (theme.isEmpty() || !theme.startsWith("default", ignoreCase = true))) {
            val titleUrl = UrlQueryParser.toSlug(title) + "-" + id
            getClientLibrary().url + "/info/" + titleUrl
        } else {
            String.format(getClientLibrary().url + "/opac?id=%s", id)
        }
    }

    /**
     * Combines the base url with the current language code. Example: locale "es" gives base +
     * "/opac/?locale=es&client=app#1".
     */
    override fun getOpacUrl(): String {
        return String.format(getBaseUrl() + "/opac/?locale=%s&client=app#1", getLocale())
    }

    override fun getDeviceId(): String {
        return handlePreferences.getStringPreference("DeviceId")
    }

    override fun getSessionId(): String {
        return handlePreferences.getStringPreference("sessionId")
    }

    override fun setSessionId(sessionId: String) {
        handlePreferences.setStringPreference("sessionId", sessionId)
    }

    override fun getIntro(): AppIntroPageConfig? {
        return handlePreferences.appIntroPageConf
    }

    override fun setIntro(intro: AppIntroPageConfig) {
        handlePreferences.appIntroPageConf = intro
    }

    override fun getLastSyncTime(): Long {
        return handlePreferences.getLongPreference("LastSyncTime")
    }

    override fun setCacheTime(data: Long) {
        handlePreferences.setLongPreference("LastSyncTime", data)
    }

    /**
     * FontScale is stored as text, and a missing, empty or non-numeric value reads as 1f.
     * setFontScale writes Float.toString, so 1.25f is stored as "1.25" and reads back as 1.25f.
     */
    override fun getFontScale(): Float {
        return handlePreferences.getStringPreference("FontScale").toFloatOrNull() ?: 1f
    }

    override fun setFontScale(scale: Float) {
        handlePreferences.setStringPreference("FontScale", scale.toString())
    }

    /**
     * Reads isDownloadOnlyWifiEnabled, the property that setKeepScreenOn writes.
     */
    override fun isKeepAlive(): Boolean {
        return handlePreferences.isDownloadOnlyWifiEnabled
    }

    override fun setShowIntro(showIntro: Boolean) {
        handlePreferences.setBooleanPreference("ShowIntro", showIntro)
    }

    override fun getMediaPlayerAlert(): Int {
        return handlePreferences.getIntPreference("PENDING_MEDIAPLAYER_ALERT")
    }

    override fun setMediaPlayerAlert(data: Int) {
        handlePreferences.setIntPreference("PENDING_MEDIAPLAYER_ALERT", data)
    }

    override fun getBadgeCount(): Int {
        return handlePreferences.getIntPreference("BadgeCount")
    }

    override fun setMaintenanceMode(data: Boolean) {
        handlePreferences.setBooleanPreference("MaintenanceMode", data)
    }

    override fun setStartMaintenance(maintenanceMode: Boolean) {
        handlePreferences.setBooleanPreference("StartMaintenance", maintenanceMode)
    }

    override fun setAppLocked(appLocked: Boolean) {
        handlePreferences.setBooleanPreference("AppLocked", appLocked)
    }

    /**
     * Sets the catalogue refresh time to 0L, while setSessionExpiry sets it a day ahead.
     */
    override fun resetSessionExpiry() {
        handlePreferences.setLastRefreshCatalogue(0L)
    }

    override fun setCookieExpiration(time: Long) {
        handlePreferences.setCookieExpiredDate(time)
    }

    override fun setPlayerRunning(isPlaying: Boolean) {
        handlePreferences.setBooleanPreference("IsPlayerRunning", isPlaying)
    }

    override fun isPlayerRunning(): Boolean {
        return handlePreferences.getBooleanPreference("IsPlayerRunning", false)
    }

    override fun isAppLocked(): Boolean {
        return handlePreferences.getBooleanPreference("AppLocked", false)
    }

    override fun setLibraryResources(resources: String) {
        handlePreferences.setStringPreference("LibraryResources", resources)
    }

    override fun getFirebaseAppToken(): String {
        return handlePreferences.getStringPreference("FirebaseAppToken")
    }

    /**
     * The link field of the stored footer response; null when no footer is stored.
     */
    override fun getFooterText(): String? {
        return handlePreferences.footerResponse?.link
    }

    override fun setFooterResponse(footerResponse: FooterResponse) {
        handlePreferences.footerResponse = footerResponse
    }

    /**
     * applySirCallback uses this id to choose the matching login option.
     */
    override fun setPartnerLibraryId(partnerLibraryId: String) {
        handlePreferences.partnerLibraryId = partnerLibraryId
    }

    override fun setVendorNameActivatedUser(externalId: String) {
        handlePreferences.setStringPreference("VendorNameActivatedUser_", externalId)
    }

    /**
     * Stored as JSON under "CurrentFilterList"; no method in this class reads that key.
     */
    override fun saveCurrentFilters(searchFilter: List<Any>) {
        saveJson("CurrentFilterList", searchFilter)
    }

    override fun setPassword(pass: String) {
        handlePreferences.activateUserPassword = pass
    }

    override fun setPendingLanguage(value: String) {
        handlePreferences.setStringPreference("pending_settings_lenguage", value)
    }

    // Funciones relacionadas con BOOKCLUBS
    override fun getBookClubConfiguration(): BookClubConfiguration? {
        return handlePreferences.getBookClubConfiguration()?.toDomainEntry()
    }

    override fun setBookClubConfiguration(bookClubConfiguration: BookClubConfiguration) {
        handlePreferences.setBookClubConfiguration(bookClubConfiguration.toBookClubConfigurationResponse())
    }

    /**
     * Needs both a non-empty user id and a non-empty stored password.
     */
    override fun hasUserAndAccount(): Boolean {
        return handlePreferences.userId.isNotEmpty() && handlePreferences.activateUserPassword
            .isNotEmpty()
    }

    /**
     * Stores the current time plus 86,400,000 ms, that is 24 hours ahead, through
     * setLastRefreshCatalogue. markCatalogUpdated calls this, and shouldRefreshCatalog asks the
     * manager's isCatalogueRefreshDue.
     */
    override fun setSessionExpiry() {
        handlePreferences.setLastRefreshCatalogue(System.currentTimeMillis() + 86400000)
    }

    override fun setUserId(userId: String) {
        handlePreferences.userId = userId
    }

    override fun clearUserId() {
        handlePreferences.userId = ""
    }

    /**
     * A non-empty locale also becomes the app language, while an empty one keeps the current
     * language. The whole UserInfo is then stored as JSON under "LoginResponse".
     */
    override fun setLoginResponse(userInfo: UserInfo) {
        if (userInfo.locale.isNotEmpty()) {
            handlePreferences.setSettingsLanguageCode(userInfo.locale)
        }
        saveJson("LoginResponse", userInfo)
    }

    /**
     * An empty stored string means no login response and gives null. Otherwise Gson rebuilds
     * UserInfo directly, without the mapper that getUserInfo uses.
     */
    override fun getLoginResponse(): UserInfo? {
        return handlePreferences.getStringPreference("LoginResponse")
            .let {
                if (it.isNotEmpty()) Gson().fromJson(
                    it,
                    UserInfo::class.java
                ) else null
            }
    }

    /**
     * Clears the id, password and token. The configuration response is rewritten only when it
     * holds a session token, so its other fields stay and nothing is written when the token is
     * absent. The intro page config is dropped too.
     */
    override fun clearUserSession() {
        handlePreferences.userId = ""
        handlePreferences.activateUserPassword = ""
        handlePreferences.setStringPreference("UserToken", "")
        val configurationResponse = handlePreferences.getConfigurationResponse()
        if (configurationResponse?.sessionToken != null) {
            configurationResponse.sessionToken = null
            handlePreferences.setConfigurationResponse(configurationResponse)
        }
        handlePreferences.appIntroPageConf = null
    }

    /**
     * A null token is stored as a response with empty strings and a 0L expiry rather than being
     * removed. Only tokenType, accessToken, expiresIn and refreshToken are set on the response.
     */
    override fun setRefreshToken(token: RefreshToken?) {
        handlePreferences.storeRefreshToken(
            RefreshTokenResponse().apply {
                tokenType = token?.tokenType ?: ""
                accessToken = token?.accessToken ?: ""
                expiresIn = token?.expiresIn ?: 0L
                refreshToken = token?.refreshToken ?: ""
            }
        )
    }

    // Funciones relacionadas con las BIBLIOTECAS
    override fun getClientLibraries(): List<ClientLibrary> {
        // Parses the JSON array that setClientLibraries stores; an empty string gives an empty
        // list. When the forceLocalLibraryID resource is true, each library's clientId is replaced
        // by the libraryId string resource, so every entry carries the build's id.
        return handlePreferences.getStringPreference("ClientLibraryList")
            .takeIf { it.isNotEmpty() }
            ?.let {
                if (handlePreferences.context.resources.getBoolean(R.bool.forceLocalLibraryID)) {
                    val localLibraryID = handlePreferences.context.resources.getString(R.string.libraryId)

                    Gson().fromJson(
                        it,
                        Array<ClientLibrary>::class.java
                    ).asList().map { clientLibrary -> clientLibrary.copy(clientId = localLibraryID) }
                } else {
                    Gson().fromJson(
                        it,
                        Array<ClientLibrary>::class.java
                    ).asList()
                }
            }
            ?: emptyList()
    }

    override fun setClientLibraries(libraries: List<ClientLibrary>) {
        saveJson("ClientLibraryList", libraries)
    }

    // Funciones relacionadas con los CATÁLOGOS
    override fun getCatalogResponses(): List<CatalogItem> {
        val list = readCachedList(
            "CatalogResponse",
            object : TypeToken<List<CatalogResponse>?>() {}.type
        )
        return if (list != null && list.isNotEmpty() && list.first() is CatalogResponse) {
            list.map { catalog -> (catalog as CatalogResponse).toDomain() }
        } else {
            ArrayList()
        }
    }

    /**
     * Hashes userName, dateLogin and the manager's secretKey, joined in that order, using digest2
     * with the algorithm name "MD5". Changing the order or any part changes the result.
     */
    override fun hashCredentials(userName: String, dateLogin: String): String {
        return digest2(userName + dateLogin + handlePreferences.secretKey, "MD5")
    }

    override fun getStoragePath(): String {
        return handlePreferences.getLanguageCode()
    }

    override fun isOfflineModeEnabled(): Boolean {
        return handlePreferences.getBooleanPreference("settings_offline_mode", false)
    }

    override fun setOfflineModeEnabled(enabled: Boolean) {
        handlePreferences.setBooleanPreference("settings_offline_mode", enabled)
    }

    override fun setLargeFontEnabled(isEnabled: Boolean) {
        handlePreferences.setBooleanPreference("settings_large_font", isEnabled)
    }

    override fun setStoredValue(value: String) {
        handlePreferences.setSettingsLanguageCode(value)
    }

    override fun setAllowTemporaryDataStream(allow: Boolean) {
        handlePreferences.isAllowTemporaryDataStream = allow
    }

    /** The settings screen's "downloads only over Wi-Fi" (SetSettingOption), read back by isKeepAlive. */
    override fun setKeepScreenOn(isEnabled: Boolean) {
        handlePreferences.isDownloadOnlyWifiEnabled = isEnabled
    }

    override fun storeSettingsMode(isEnabled: Boolean) {
        handlePreferences.settingsMode = isEnabled
    }

    override fun setPageTurnAnimation(isEnabled: Boolean) {
        handlePreferences.setBooleanPreference("settings_page_turn_animation", isEnabled)
    }

    override fun getDownloadType(): Int {
        return handlePreferences.getDownloadType()
    }

    override fun setLoansSortOrder(order: Int) {
        // The settings screen stores its download type through this member.
        handlePreferences.setIntPreference("settings_download_type", order)
    }

    override fun getSelectedSkill(): String? {
        return handlePreferences.selectedSkill
    }

    override fun setOnboardingSkipped(skipped: Boolean) {
        handlePreferences.setBooleanPreference("OnboardingSkipped", skipped)
    }

    /**
     * The rate prompt and the recommend prompt keep separate counters and opened-resource strings:
     * the ...Rate properties serve one and the ...Recommend properties the other.
     */
    override fun getAppStartsForRate(): Int {
        return handlePreferences.numberOfAppStartsRate
    }

    override fun getAppStarts(): Int {
        return handlePreferences.numberOfAppStartsRecommend
    }

    override fun setAppStartsForRate(value: Int) {
        handlePreferences.numberOfAppStartsRate = value
    }

    override fun setAppStarts(value: Int) {
        handlePreferences.numberOfAppStartsRecommend = value
    }

    override fun getResourcesOpenedRate(): String? {
        return handlePreferences.resourcesOpenedRate
    }

    override fun getResourcesOpened(): String? {
        return handlePreferences.resourcesOpenedRecommend
    }

    override fun setResourcesOpenedRate(resources: String) {
        handlePreferences.resourcesOpenedRate = resources
    }

    override fun setResourcesOpened(resources: String) {
        handlePreferences.resourcesOpenedRecommend = resources
    }

    override fun getUserWantsToRateApp(): Boolean {
        return handlePreferences.isUserWantsToRateApp
    }

    override fun setUserWantsToRateApp(value: Boolean) {
        handlePreferences.isUserWantsToRateApp = value
    }

    override fun getUserWantsToRecommendApp(): Boolean {
        return handlePreferences.isUserWantsToRecommendApp
    }

    override fun setUserWantsToRecommendApp(value: Boolean) {
        handlePreferences.isUserWantsToRecommendApp = value
    }

    /**
     * flowOf emits the value read at call time once and then completes. Later
     * saveLastVersionWhatsNew calls do not reach an existing collector, so a new flow must be
     * requested.
     */
    override fun lastVersionWhatsNewFlow(): Flow<Float?> {
        return flowOf(handlePreferences.lastVersionWhatsNew)
    }

    override fun saveLastVersionWhatsNew(version: Float) {
        handlePreferences.lastVersionWhatsNew = version
    }

    override fun setPendingSync(pending: Boolean) {
        handlePreferences.setSettingPending(pending)
    }

    /**
     * Saves a copy of the stored user info with showRecommendations changed. With no stored user
     * info, nothing is saved.
     */
    override fun setShowRecommendations(show: Boolean) {
        getUserInfo()?.let { saveUserInfo(it.copy(showRecommendations = show)) }
    }

    /**
     * Only sets the manager's pending flag for the recommendations setting to false.
     */
    override fun onRecommendationsUpdated() {
        handlePreferences.setPendingSettingsShowRecommendations(false)
    }

    override fun setAutoAcceptHolds(autoAccept: Boolean) {
        handlePreferences.setAutoAcceptHolds(autoAccept)
    }

    /**
     * The reverse of getUserSession: writes the id, "userName", the profile url and "lastLogin".
     * showLastLogin is not stored, because getUserSession takes it from a resource.
     */
    override fun setUserSession(userSession: UserAccount) {
        handlePreferences.userId = userSession.id
        handlePreferences.setStringPreference("userName", userSession.name)
        handlePreferences.profileUrl = userSession.photoUrl
        handlePreferences.setLongPreference("lastLogin", userSession.lastLogin.lastAccess)
    }

    override fun setLibraryId(libraryId: Int?) {
        // The library id is the user type sent on registration; -1 marks it as not stored.
        handlePreferences.setUserTypeCustomField(libraryId ?: -1)
    }

    override fun getLibraryId(): Int? {
        return handlePreferences.getUserTypeCustomField()
    }

    /**
     * Returns the same partnerLibraryId as getPartnerLibraryId.
     */
    override fun getLibraryCode(): String? {
        return handlePreferences.partnerLibraryId
    }

    /**
     * Hashes userId, storageRoot and keyChars (turned into a String), joined in that order, using
     * digest2 with "MD5". Any change to the order or the inputs gives a different password.
     */
    override fun getWaldoPassword(userId: String, storageRoot: String): String {
        return digest2(userId + storageRoot + String(handlePreferences.keyChars), "MD5")
    }

    override fun getWaldoSecret(): String {
        return handlePreferences.secretKey
    }

    override fun isNotificationsPermissionRequested(): Boolean {
        return handlePreferences.isNotificationsPermissionRequested()
    }

    override fun setNotificationsPermissionRequested(requested: Boolean) {
        handlePreferences.setNotificationsPermissionRequested(requested)
    }

    /**
     * Defaults to true; no method in this class writes "first_time".
     */
    override fun isFirstLaunch(): Boolean {
        return handlePreferences.getBooleanPreference("first_time", true)
    }

    override fun setDataSaverEnabled(enabled: Boolean) {
        // Stored by the introduction screen once the malfunction page was shown.
        handlePreferences.isMalfunctionAlreadyShown = enabled
    }

    override fun isInterestFilled(): Boolean {
        return handlePreferences.isRsVelvitroUserInterests
    }

    /**
     * Reads isMalfunctionAlreadyShown, the property that setDataSaverEnabled writes.
     */
    override fun isAccessRestricted(): Boolean {
        return handlePreferences.isMalfunctionAlreadyShown
    }

    override fun getServerTime(): Long {
        return handlePreferences.rsAppServiceExpiredDate
    }

    /**
     * Runs the SIR callback setup before login, and only when the build enables it.
     */
    override fun prepareLogin() {
        applyCustomSirLogin()
    }

    override fun getStoredValue(): String {
        return handlePreferences.getStringPreference("settings_stored_value")
    }

    override fun shouldRefreshCatalog(): Boolean {
        return handlePreferences.isCatalogueRefreshDue()
    }

    /**
     * Pushes the catalogue refresh time 24 hours ahead through setSessionExpiry.
     */
    override fun markCatalogUpdated() {
        setSessionExpiry()
    }

    override fun setPicturePath(path: String) {
        handlePreferences.profileUrl = path
    }

    override fun setPictureUploading(uploading: Boolean) {
        // A picture whose upload failed stays pending until it is sent again.
        handlePreferences.isRsVelvitroProfileUserIsPending = uploading
    }

    /**
     * Defaults to true; setShowDeleteConfirmation writes the same "ConfirmFilterDelete" key.
     */
    override fun shouldConfirmFilterDelete(): Boolean {
        return handlePreferences.getBooleanPreference("ConfirmFilterDelete", true)
    }

    override fun setShowDeleteConfirmation(show: Boolean) {
        handlePreferences.setBooleanPreference("ConfirmFilterDelete", show)
    }
}
