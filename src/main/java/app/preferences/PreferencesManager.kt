/*
 * Keeps the app's settings, tokens, keys and cached server responses in one EncryptedPreferences
 * store, opened with a key and file name taken from the KeyManager and the package name. Simple
 * values are read with a fixed default, and objects and lists are saved as Gson JSON strings and
 * parsed again on each read. Some members build on others: the OTK token key, libraryUrl and
 * clientId2 all go through clientLibrary, and storing a refresh token also writes its expiry and
 * the id token. clearPreferences wipes the store and then writes lastVersionWhatsNew back, so that
 * value outlives a reset.
 */
package app.preferences

import android.content.Context
import es.velvitro.digcomp.R
import api.model.FooterResponse
import api.model.RefreshTokenResponse
import api.model.UserInfoResponse
import bookclub.BookClubConfigurationResponse
import com.google.gson.Gson
import api.response.ConfigurationResponse
import download.DownloadType
import app.config.AppIntroPageConfig
import app.crashreport.Logger
import app.mapping.toRefreshToken
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.RefreshToken
import velvitro.reader.main.model.network.response.AppSettings
import velvitro.reader.search.model.network.response.Facet
import velvitro.reader.search.view.searchResult.bundle.SearchResultParameters
import app.library.model.Params
import patrons.PatronTutor
import app.security.KeyManager
import storage.EncryptedPreferences
import java.lang.reflect.Type
import java.util.Locale

/**
 * Every instance given the same package name and key opens the same named store, so each instance
 * sees values written through any other. The constructor only opens the store and reads nothing
 * from it.
 */
class PreferencesManager(
    val context: Context,
    private val keyGenManager: KeyManager
) {
    /**
     * The file name is a fixed prefix followed by context.packageName, and the key is the
     * KeyManager's preferencesKey turned into a String. Changing either one opens a different or
     * unreadable store, so every value saved before would be lost.
     */
    private val preferences: EncryptedPreferences = EncryptedPreferences(
        context,
        keyGenManager.preferencesKey.concatToString(),
        "com.adobe.reader.preferences_${context.packageName}"
    )

    /**
     * Clears every preference but keeps the last "what's new" version
     */
    fun clearPreferences() {
        // This is read before clear() because clear() removes every key, this one included.
        val appVersion = lastVersionWhatsNew
        // The wipe and the restore are two separate edits. If their order were swapped, the
        // restored version would be erased as well.
        preferences.edit().clear().apply()
        lastVersionWhatsNew = appVersion
    }

    /**
     * A token that was never stored reads as "", because getStringPreference supplies "" as the
     * default.
     */
    var rsAppServiceToken: String
        get() = getStringPreference("rs_app_service_token")
        set(appServiceToken) {
            preferences.edit().putString("rs_app_service_token", appServiceToken).commit()
        }

    /**
     * RS App Service token expired date. It returns 0 if the date is not there
     */
    var rsAppServiceExpiredDate: Long
        get() = preferences.getLong("rs_app_service_expired_date", 0L)
        set(expiredDate) {
            preferences.edit().putLong("rs_app_service_expired_date", expiredDate).commit()
        }

    var otkToken: String
        get() {
            // The key is RS_otkToken plus the current clientId, so each library keeps its own
            // token. For example, clientId "123" gives the key "rs_otk_token_123".
            val librarySharedPref = clientLibrary
            val tokenKey = RS_otkToken + librarySharedPref.clientId
            return preferences.getString(tokenKey, "")!!
        }
        set(otkToken) {
            // The setter must build the key exactly as the getter does, or a stored token could
            // not be found again.
            val librarySharedPref = clientLibrary
            val tokenKey = RS_otkToken + librarySharedPref.clientId
            preferences.edit().putString(tokenKey, otkToken).commit()
        }

    /**
     * OTK token expired date. It returns 0 if the date is not there
     */
    var otkTokenExpiredDate: Long
        get() = preferences.getLong("rs_otk_token_expired_date", 0L)
        set(expiredDate) {
            // Unlike the token, this key has no clientId suffix, so a single expiry value is kept
            // whatever library is selected.
            preferences.edit().putLong("rs_otk_token_expired_date", expiredDate).commit()
        }

    var isMalfunctionAlreadyShown: Boolean
        get() = preferences.getBoolean("MALFUNCTION_ALREADY_SHOWN", false)
        set(shown) {
            preferences.edit().putBoolean("MALFUNCTION_ALREADY_SHOWN", shown).commit()
        }

    fun setSettingPending(showOnSettings: Boolean) {
        preferences.edit().putBoolean(SETTING_PENDING, showOnSettings).commit()
    }

    /*************/
    /* Firebase */
    /************/
    fun setFirebaseAppToken(token: String) {
        preferences.edit().putString("FirebaseAppToken", token).commit()
    }

    /**
     * This reads as true until something is stored.
     */
    var isScreenPowerOn: Boolean
        get() = preferences.getBoolean("settings_screen_power_on", true)
        set(screenPowerOn) {
            preferences.edit().putBoolean("settings_screen_power_on", screenPowerOn).commit()
        }

    /**
     * The value comes from clientLibrary, so it falls back to the stored PreferenceLibraryUrl or
     * the resource URL when no ClientLibrary JSON has been saved.
     */
    val libraryUrl: String?
        get() = clientLibrary.url

    var isRsVelvitroUserInterests: Boolean
        get() = preferences.getBoolean(RS_VELVITRO_USER_INTERESTS, false)
        set(isUserInterestsOpen) {
            preferences.edit().putBoolean(RS_VELVITRO_USER_INTERESTS, isUserInterestsOpen).commit()
        }

    fun setPendingSettingsShowRecommendations(pending: Boolean) {
        preferences.edit().putBoolean(PENDING_SETTIGNS_SHOW_RECOMPENDATIONS, pending).commit()
    }

    fun getLanguageCode(): String {
        // This only picks the default. The resource value "default" means the device locale's
        // language, and any other resource value is used as it is.
        val typeLanguage = if (context.getString(R.string.languageDefault) == "default")
            Locale.getDefault().language
        else
            context.getString(R.string.languageDefault)

        // A stored code wins over that default. For example, with resource "en" and nothing
        // stored, the result is "en".
        return preferences.getString("settings_language_code", typeLanguage)!!
    }

    fun setSettingsLanguageCode(languageCode: String) {
        // "va" is stored as "es"
        preferences.edit().putString("settings_language_code", languageCode.replace("va", "es")).commit()
    }

    /**
     * With nothing stored, getStringPreference returns "" and Gson parses "" to null, so the
     * getter returns null.
     */
    var appIntroPageConf: AppIntroPageConfig?
        get() = Gson().fromJson(
            getStringPreference(CONFIGURATION_RESPONSE_APPINTROPAGECONF),
            AppIntroPageConfig::class.java
        )
        set(appIntroPageConf) {
            // Setting null does not remove the entry. It stores a default AppIntroPageConfig, so
            // later reads return that object instead of null.
            if (appIntroPageConf != null) preferences.edit()
                .putString(
                    CONFIGURATION_RESPONSE_APPINTROPAGECONF,
                    Gson().toJson(appIntroPageConf)
                )
                .commit()
            else {
                val defaultConf = AppIntroPageConfig(0, 0, null, null, null,
                    "", null, null, 0L,
                    "", false)
                preferences.edit()
                    .putString(CONFIGURATION_RESPONSE_APPINTROPAGECONF, Gson().toJson(defaultConf))
                    .commit()
            }
        }

    fun enableAccessibility() {
        preferences.edit().putBoolean("settings_accessibility", true).commit()
    }

    /**
     * If this value is true the app sets the menu into the list mode,
     * otherwise into the grid mode
     */
    var settingsMode: Boolean
        get() = preferences.getBoolean("settings_mode", false)
        set(modeSettings) {
            preferences.edit().putBoolean("settings_mode", modeSettings).commit()
        }

    /**
     * This defaults to true, and nothing in this class writes it.
     */
    val isShowMsgFilter: Boolean
        get() = preferences.getBoolean("show_msg_filter", true)

    /**
     * This passes through the clientLibrary getter, so it follows the forceLocalLibraryID override
     * as well.
     */
    val clientId2: String
        get() = clientLibrary.clientId

    /**
     * Stored Quanerel API key, or the key manager's one when none is stored
     */
    val quanerelApiKey: String
        get() {
            val pre = preferences.getString("QuanerelApiKey", "")!!
            // A stored empty string counts as missing, just like an absent entry.
            return (if (pre.isEmpty()) keyGenManager.quanerelKey.concatToString() else pre)
        }

    fun isNotificationsPermissionRequested(): Boolean = preferences.getBoolean("NOTIFICATIONS_PERMISSION_REQUESTED", false)

    fun setNotificationsPermissionRequested(requested: Boolean) {
        preferences.edit().putBoolean("NOTIFICATIONS_PERMISSION_REQUESTED", requested).commit()
    }

    /**
     * Assigning a set replaces the whole stored set; the new set is not merged with the old one.
     */
    var pendingRequestResources: Set<String>
        get() = preferences.getStringSet("reader_pending_request_resources", emptySet())!!
        set(requests) {
            preferences.edit().putStringSet("reader_pending_request_resources", requests).commit()
        }

    val readerPreferencesFilterAnnotations: Boolean
        get() = preferences.getBoolean("reader_preferences_filter_annotations", true)

    /**
     * Both reader filters default to true, so the bookmark and annotation lists are filtered this
     * way until the user changes them.
     */
    var readerPreferencesFilterBookmark: Boolean
        get() = preferences.getBoolean("reader_preferences_filter_bookmark", true)
        set(value) {
            preferences.edit().putBoolean("reader_preferences_filter_bookmark", value).commit()
        }

    /** The reader's bookmark list shows bookmarks. */
    fun isFavoriteFilterOn(): Boolean = readerPreferencesFilterBookmark

    /** The reader's annotation list shows highlights and notes. */
    fun isOtherFilterOn(): Boolean = readerPreferencesFilterAnnotations

    /*****
     * Generic preferences methods
     */
    fun setBooleanPreference(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).commit()
    }

    fun getBooleanPreference(key: String, defaultValue: Boolean?): Boolean {
        // A null default is treated as false.
        return preferences.getBoolean(key, defaultValue ?: false)
    }

    /**
     * These two flags read as true until they are set.
     */
    var isUserWantsToRateApp: Boolean
        get() = preferences.getBoolean(USER_WANTS_TO_RATE_APP, true)
        set(userWantsToRateApp) {
            preferences.edit().putBoolean(USER_WANTS_TO_RATE_APP, userWantsToRateApp).commit()
        }

    var isUserWantsToRecommendApp: Boolean
        get() = preferences.getBoolean(USER_WANTS_TO_RECOMMEND_APP, true)
        set(userWantsToShareApp) {
            preferences.edit().putBoolean(USER_WANTS_TO_RECOMMEND_APP, userWantsToShareApp).commit()
        }

    var resourcesOpenedRate: String
        get() = preferences.getString(RESOURCES_OPENED_RATE, "") ?: ""
        set(resources) {
            preferences.edit().putString(RESOURCES_OPENED_RATE, resources).commit()
        }

    var resourcesOpenedRecommend: String
        get() = preferences.getString(RESOURCES_OPENED_RECOMMEND, "") ?: ""
        set(resources) {
            preferences.edit().putString(RESOURCES_OPENED_RECOMMEND, resources).commit()
        }

    /**
     * Number of times that the app has started for showing the rate dialog
     */
    var numberOfAppStartsRate: Int
        get() = preferences.getInt("NUMBER_OF_APP_STARTS_RATE", 0)
        set(numberOfAppStartsRate) {
            preferences.edit().putInt("NUMBER_OF_APP_STARTS_RATE", numberOfAppStartsRate).commit()
        }

    /**
     * Number of times that the app has started for showing the recommend dialog
     */
    var numberOfAppStartsRecommend: Int
        get() = preferences.getInt("NUMBER_OF_APP_STARTS_RECOMMEND", 0)
        set(numberOfAppStartsRate) {
            preferences.edit().putInt("NUMBER_OF_APP_STARTS_RECOMMEND", numberOfAppStartsRate).commit()
        }

    /**
     * A missing key yields "", which is why the non-null assertion holds.
     */
    fun getStringPreference(key: String): String {
        return preferences.getString(key, "")!!
    }

    fun setStringPreference(name: String, value: String) {
        preferences.edit().putString(name, value).commit()
    }

    fun getIntPreference(key: String): Int {
        // This key is sent through getDownloadType, so generic reads get the same resource default
        // and the same LIMIT_SIZE rewrite. Every other key defaults to 0.
        if (key == "settings_download_type") {
            return getDownloadType()
        }
        return preferences.getInt(key, 0)
    }

    fun setIntPreference(key: String, value: Int) {
        // Writing "settings_download_type" here stores the raw int. The LIMIT_SIZE rewrite only
        // happens later, on the next read.
        preferences.edit().putInt(key, value).commit()
    }

    fun getLongPreference(name: String): Long {
        return preferences.getLong(name, 0)
    }

    fun setLongPreference(name: String, value: Long) {
        preferences.edit().putLong(name, value).commit()
    }

    private fun setRefreshTokenExpiry(value: Long) {
        // Each expiry write is logged first, including the -1 written when a token is cleared.
        Logger.logRefreshTokenExpireDate(value)
        preferences.edit().putLong("refresh_token_expired_date", value).commit()
    }

    /**
     * Refresh token expired date. It returns -1 if the date is not there
     */
    val refreshTokenExpiredDate: Long
        get() = preferences.getLong("refresh_token_expired_date", -1L)

    /**
     * If the key is absent, Gson gets null and returns null. A stored "" also parses to null.
     */
    fun getRefreshToken(): RefreshTokenResponse? {
        val refreshTokenPreference = preferences.getString("RefreshToken", null)
        var refreshToken = Gson().fromJson(
            refreshTokenPreference, RefreshTokenResponse::class.java
        )
        // If there is no usable JSON, or the stored expiresIn is negative, the result is rebuilt
        // from the OAuth keys. Null is returned unless both of those keys are non-empty.
        if (refreshToken == null || refreshToken.expiresIn < 0) {
            // Without a usable stored response, build one from the OAuth token preferences
            val accessToken = preferences.getString("OAUTHAccessToken", "")!!
            val refToken = preferences.getString("OAUTHToken", "")!!
            if (accessToken.isEmpty() || refToken.isEmpty()) {
                return null
            }
            // The rebuilt response has only its access and refresh tokens set. Every other field
            // keeps the default from RefreshTokenResponse().
            refreshToken = RefreshTokenResponse()
            refreshToken.accessToken = accessToken
            refreshToken.refreshToken = refToken
        }
        return refreshToken
    }

    /**
     * This stores a domain RefreshToken, while storeRefreshToken stores the network response. Both
     * use the same "RefreshToken" key, so getRefreshToken has to parse either form as
     * RefreshTokenResponse.
     */
    fun setRefreshToken(refreshToken: RefreshToken?) {
        if (refreshToken != null) {
            preferences.edit().putString("RefreshToken", Gson().toJson(refreshToken))
                .commit()
            // The expiry is an absolute time in milliseconds, and expiresIn is counted in seconds.
            // For example, expiresIn 3600 at now = 1,000,000 ms gives 4,600,000.
            setRefreshTokenExpiry(System.currentTimeMillis() + refreshToken.expiresIn * 1000)
            // An empty id token leaves the stored one unchanged, so the previous idToken survives.
            if (refreshToken.idToken.isNotEmpty()) {
                setStringPreference(Companion.ID_TOKEN, refreshToken.idToken)
            }
        } else {
            // Clearing writes "" rather than removing the key. getRefreshToken then parses it to
            // null and falls back to the OAuth keys.
            preferences.edit().putString("RefreshToken", "").commit()
            setRefreshTokenExpiry(-1)
        }
    }

    fun storeRefreshToken(refreshTokenResponse: RefreshTokenResponse?) {
        if (refreshTokenResponse != null) {
            val token = refreshTokenResponse.toRefreshToken()
            // An invalid token is only logged. It is still stored below.
            if (!token.isValid) {
                Logger.logInvalidRefreshToken(token)
            }
            // The previous token is read before it is overwritten, so the log records the old
            // value. Moving this below the put would log the new token twice.
            val previousToken = getRefreshToken()
            Logger.logOldRefreshToken(
                if (previousToken != null) previousToken.toRefreshToken() else null
            )
            Logger.logRefreshToken(token, "storeRefreshToken")
            preferences.edit().putString("RefreshToken", Gson().toJson(refreshTokenResponse))
                .commit()
            // This uses the same seconds-to-milliseconds expiry as setRefreshToken.
            setRefreshTokenExpiry(System.currentTimeMillis() + refreshTokenResponse.expiresIn * 1000)
            val idToken = refreshTokenResponse.idToken
            if (!idToken.isNullOrEmpty()) {
                setStringPreference(Companion.ID_TOKEN, refreshTokenResponse.idToken!!)
            }
        } else {
            preferences.edit().putString("RefreshToken", "").commit()
            setRefreshTokenExpiry(-1)
        }
    }

    val idToken: String
        get() = preferences.getString(Companion.ID_TOKEN, "")!!

    var patronsResponseTutors: List<PatronTutor>
        get() {
            // An empty or missing entry gives an empty list. Otherwise the JSON array is parsed to
            // an Array and then copied into a List.
            val json = preferences.getString(Companion.PATRONS_RESPONSE_TUTORS, "")!!
            var results: List<PatronTutor> = emptyList()
            if (json.isNotEmpty()) {
                val tutors = Gson().fromJson(
                    json,
                    Array<PatronTutor>::class.java
                )
                results = tutors!!.toList()
            }
            return results
        }
        set(patronResponseTutor) {
            // An empty list is saved as "[]", which reads back as an empty list.
            val json = Gson().toJson(patronResponseTutor)
            preferences.edit().putString(Companion.PATRONS_RESPONSE_TUTORS, json).commit()
        }

    var isRsVelvitroProfileUserIsPending: Boolean
        get() = preferences.getBoolean(PROFILE_PENDING, false)
        set(isPending) {
            preferences.edit().putBoolean(PROFILE_PENDING, isPending).commit()
        }

    var profileUrl: String
        get() = preferences.getString("rs_velvitro_profile_user", "")!!
        set(profileUrl) {
            preferences.edit().putString("rs_velvitro_profile_user", profileUrl).commit()
        }

    fun getQuanerelSessionCookie(accountId: String): String {
        // Each account has its own key. For example, accountId "42" gives
        // "QuanerelSessionCookie_42", and an unknown account reads as "".
        return preferences.getString(COOKIE_KEY + accountId, "")!!
    }

    fun setQuanerelSessionCookie(accountId: String, cookie: String) {
        preferences.edit().putString(COOKIE_KEY + accountId, cookie).commit()
    }

    fun setCookieExpiredDate(expiredDate: Long) {
        preferences.edit().putLong("cookie_expired_date", expiredDate).commit()
    }

    fun getList(name: String, typeToken: Type): List<Any> {
        // A missing entry makes Gson return null, which is read as an empty list.
        return Gson().fromJson<List<Any>?>(preferences.getString(name, null), typeToken) ?: emptyList()
    }

    var footerResponse: FooterResponse
        get() {
            // With nothing stored, this returns a fresh default FooterResponse.
            // storedFooterResponse returns null for the same stored state.
            var results = FooterResponse()
            val json = preferences.getString(Companion.FOOTER_RESPONSE, "")
            if (json!!.isNotEmpty()) {
                results = Gson().fromJson(
                    json,
                    FooterResponse::class.java
                )!!
            }
            return results
        }
        set(footer) {
            val json = Gson().toJson(footer)
            preferences.edit().putString(Companion.FOOTER_RESPONSE, json).commit()
        }

    val storedFooterResponse: FooterResponse?
        get() = Gson().fromJson(preferences.getString(Companion.FOOTER_RESPONSE, null), FooterResponse::class.java)

    var clientLibrary: ClientLibrary
        get() {
            // Stored ClientLibrary JSON wins when present. If it is absent, Gson returns null and
            // the fallback below is used.
            var library = Gson().fromJson(preferences.getString("ClientLibrary", null), ClientLibrary::class.java)
            if (library == null) {
                // Build the library from the stored url and id, falling back to the app resources
                library = ClientLibrary()
                // The fallback values come from the PreferenceLibraryUrl and LibraryId keys, or
                // from the app resources when those keys are missing. appsId is set to a fixed
                // one-item list.
                library.url = preferences.getString("PreferenceLibraryUrl", context.getString(R.string.libraryUrl))!!
                library.clientId = preferences.getString("LibraryId", context.getString(R.string.libraryId))!!
                library.appsId = listOf("Dig_Comp")
            }
            // When the resource flag is on, the resource clientId replaces whatever was stored, on
            // both paths. The replacement is never written back to storage.
            if (context.resources.getBoolean(R.bool.forceLocalLibraryID)) {
                library.clientId = context.resources.getString(R.string.libraryId)
            }
            return library
        }
        set(clientLibrary) {
            // The setter writes only the JSON key. PreferenceLibraryUrl and LibraryId are left as
            // they are and are only read again when no JSON is present.
            preferences.edit().putString("ClientLibrary", Gson().toJson(clientLibrary)).commit()
        }

    fun getConfigurationResponse(): ConfigurationResponse? {
        // This returns null when nothing has been stored.
        return Gson().fromJson(preferences.getString("ConfigurationResponse", null), ConfigurationResponse::class.java)
    }

    fun setConfigurationResponse(configurationResponse: ConfigurationResponse) {
        preferences.edit().putString("ConfigurationResponse", Gson().toJson(configurationResponse)).commit()
    }

    fun getBookClubConfiguration(): BookClubConfigurationResponse? {
        return Gson().fromJson(
            preferences.getString("BookClubConfigurationResponse", null),
            BookClubConfigurationResponse::class.java
        )
    }

    fun setBookClubConfiguration(bookClubConfigurationResponse: BookClubConfigurationResponse) {
        preferences.edit()
            .putString("BookClubConfigurationResponse", Gson().toJson(bookClubConfigurationResponse))
            .commit()
    }

    fun getParamsResponse(): AppSettings {
        val json = preferences.getString("ParamsResponse", "")!!
        // An empty value, or JSON containing the text "null" anywhere, gives a default
        // AppSettings. For example, {"a":null} produces a default AppSettings.
        return if (json.isNotEmpty() && !json.contains("null"))
            Gson().fromJson(json, AppSettings::class.java)
        else
            AppSettings()
    }

    fun setParamsResponse(params: Params?) {
        // Gson turns a null params into the text "null". Once stored, getParamsResponse reads that
        // back as a default AppSettings.
        val json = Gson().toJson(params)!!
        setStringPreference("ParamsResponse", json)
    }

    fun getUserInfo(): UserInfoResponse? {
        return Gson().fromJson(preferences.getString("PatronsResponse", null), UserInfoResponse::class.java)
    }

    fun setUserInfo(userInfo: UserInfoResponse) {
        preferences.edit().putString("PatronsResponse", Gson().toJson(userInfo)).commit()
    }

    /**
     * Returns null when no user type is stored
     */
    fun getUserTypeCustomField(): Int? {
        // -1 is the "missing" marker, so a stored -1 also reads as null.
        val userType = preferences.getInt("UserTypeCustomField", -1)
        return if (userType == -1) null else userType
    }

    fun setUserTypeCustomField(userType: Int) {
        preferences.edit().putInt("UserTypeCustomField", userType).commit()
    }

    var searchFilterResponses: List<Facet>
        get() {
            val json = preferences.getString("SearchFilterResponse", "")!!
            return if (json.isNotEmpty()) {
                // This parses the same way as patronsResponseTutors: an empty value gives an empty
                // list.
                Gson().fromJson(json, Array<Facet>::class.java)!!.toList()
            } else {
                emptyList()
            }
        }
        set(searchFilterResponses) {
            val json = Gson().toJson(searchFilterResponses)
            preferences.edit().putString("SearchFilterResponse", json).commit()
        }

    fun getSearchResultParameters(preferenceId: String): SearchResultParameters? {
        // Each preferenceId has its own key. For example, "home" gives "search_result" followed by
        // "home".
        val json = getStringPreference("search_result$preferenceId")
        var parameters: SearchResultParameters? = null
        try {
            if (json.isNotEmpty()) {
                parameters = Gson().fromJson(json, SearchResultParameters::class.java)
            }
        } catch (e: Exception) {
            // Unreadable stored parameters are ignored
        }
        // The result is null when nothing is stored or when the stored JSON cannot be parsed.
        return parameters
    }

    fun setSearchResultParameters(parameters: SearchResultParameters?, preferenceId: String?) {
        if (parameters != null) {
            val json = Gson().toJson(parameters)
            // A null preferenceId gives the plain key "search_result". Unlike most setters here,
            // this one uses apply.
            preferences.edit().putString("search_result" + (preferenceId ?: ""), json).apply()
        } else {
            preferences.edit().remove("search_result").apply()
        }
    }

    fun removeSearchResultParameters(preferenceId: String) {
        // This removes only the entry for that id.
        preferences.edit().remove("search_result$preferenceId").apply()
    }

    var selectedSkill: String
        get() = preferences.getString("SelectedSkill", "") ?: ""
        set(skillId) {
            preferences.edit().putString("SelectedSkill", skillId).commit()
        }

    fun getDownloadType(): Int {
        var downloadType: Int
        try {
            // The default comes from the resource integer, used as an index into
            // DownloadType.values(). For example, 0 picks the value of the first constant.
            downloadType = preferences.getInt(
                "settings_download_type",
                DownloadType.values()[context.resources.getInteger(R.integer.default_download_type)].value
            )
        } catch (e: ClassCastException) {
            // If the read throws ClassCastException, NEVER is used instead.
            downloadType = DownloadType.NEVER.value
        }
        // A stored LIMIT_SIZE is replaced by NEVER
        if (downloadType == DownloadType.LIMIT_SIZE.value) {
            val never = DownloadType.NEVER
            // This getter writes to storage. Reading a stored LIMIT_SIZE saves NEVER, so the next
            // read finds NEVER directly.
            setDownloadType(never)
            downloadType = never.value
        }
        return downloadType
    }

    fun setDownloadType(type: DownloadType) {
        // Only the enum's int value is stored, which is the same form getDownloadType reads back.
        preferences.edit().putInt("settings_download_type", type.value).commit()
    }

    var isAllowTemporaryDataStream: Boolean
        get() = preferences.getBoolean("settings_allow_temporary_data_stream", true)
        set(allow) {
            preferences.edit().putBoolean("settings_allow_temporary_data_stream", allow).commit()
        }

    fun setAutoAcceptHolds(autoAccept: Boolean) {
        preferences.edit().putBoolean("settings_auto_accept_holds", autoAccept).commit()
    }

    var isDownloadOnlyWifiEnabled: Boolean
        get() = preferences.getBoolean("settings_download_enable_only_wifi", true)
        set(onlyWifi) {
            preferences.edit().putBoolean("settings_download_enable_only_wifi", onlyWifi).commit()
        }

    /**
     * Nothing in this class writes sessionId, userName or lastLogin; this class only reads them.
     */
    val sessionId: String
        get() = preferences.getString("sessionId", "")!!

    var userId: String
        get() = preferences.getString("userId", "")!!
        set(userId) {
            preferences.edit().putString("userId", userId).commit()
        }

    val userName: String
        get() = preferences.getString("userName", "")!!

    val lastLogin: Long
        get() = preferences.getLong("lastLogin", 0L)

    /**
     * This defaults to 0.0 and is the one value that clearPreferences keeps.
     */
    var lastVersionWhatsNew: Float
        get() = preferences.getFloat("last_version_whats_new", 0.0F)
        set(version) {
            preferences.edit().putFloat("last_version_whats_new", version).commit()
        }

    var partnerLibraryId: String
        get() = preferences.getString("PartnerLibraryId", "")!!
        set(partnerLibraryId) {
            preferences.edit().putString("PartnerLibraryId", partnerLibraryId).commit()
        }

    /**
     * The key includes a trailing underscore, and reads and writes must use exactly that key.
     */
    var activateUserPassword: String
        get() = preferences.getString("ActivateUserPassword_", "")!!
        set(value) {
            preferences.edit().putString("ActivateUserPassword_", value).commit()
        }

    val vendorNameActivatedUser: String
        get() = preferences.getString("VendorNameActivatedUser_", "")!!

    fun saveUpdateAppLastNotification(lastNotification: String): Boolean {
        // The method returns true whatever the commit result is.
        preferences.edit().putString("update_app_last_notification", lastNotification).commit()
        return true
    }

    fun setLastRefreshCatalogue(time: Long) {
        preferences.edit().putLong("last_refresh_catalogue", time).commit()
    }

    fun isCatalogueRefreshDue(): Boolean {
        // The stored time acts as the moment after which a refresh is due. With nothing stored it
        // reads as 0, so a refresh is due straight away.
        return preferences.getLong("last_refresh_catalogue", 0L) < System.currentTimeMillis()
    }

    fun markFirstTimeDone() {
        // This only writes false. Nothing in this class reads "first_time".
        preferences.edit().putBoolean("first_time", false).commit()
    }

    /**
     * Each call builds a new String from the KeyManager's char array. These key values are never
     * stored in the preferences.
     */
    val secretKey: String
        get() = keyGenManager.waldoKeyHashKey.concatToString()

    val apiKey: String
        get() = keyGenManager.opacKey.concatToString()

    val appKey: String
        get() = keyGenManager.appKey.concatToString()

    /**
     * Unlike the getters above, this returns the CharArray itself and does not build a String.
     */
    val keyChars: CharArray
        get() = keyGenManager.waldoPasswordKey

    /**
     * These are the keys stored on disk. Changing any of them, including the misspelled
     * PENDING_SETTIGNS_SHOW_RECOMPENDATIONS value, would leave the data already saved under the
     * old key unreadable.
     */
    companion object {
        /**
         * This is a prefix. The full key is formed in otkToken by adding clientId.
         */
        private const val RS_otkToken = "rs_otk_token_"
        private const val SETTING_PENDING = "setting_pending"
        private const val RS_VELVITRO_USER_INTERESTS = "rs_velvitro_user_interests"
        private const val PENDING_SETTIGNS_SHOW_RECOMPENDATIONS = "pending_Settigns_show_recommendations"
        private const val CONFIGURATION_RESPONSE_APPINTROPAGECONF = "ConfigurationResponse.AppIntroPageConf"
        private const val USER_WANTS_TO_RATE_APP = "USER_WANTS_TO_RATE_APP"
        private const val USER_WANTS_TO_RECOMMEND_APP = "USER_WANTS_TO_RECOMMEND_APP"
        private const val RESOURCES_OPENED_RATE = "RESOURCES_OPENED_RATE"
        private const val RESOURCES_OPENED_RECOMMEND = "RESOURCES_OPENED_RECOMMEND"
        private const val ID_TOKEN = "idToken"
        private const val PATRONS_RESPONSE_TUTORS = "PatronsResponseTutors"
        private const val PROFILE_PENDING = "rs_velvitro_profile_user_is_pending"
        /**
         * This is a prefix as well, completed with an account id by the cookie methods.
         */
        private const val COOKIE_KEY = "QuanerelSessionCookie_"
        private const val FOOTER_RESPONSE = "FooterResponse"
    }
}
