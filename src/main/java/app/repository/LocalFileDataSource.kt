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

/**
 * Local storage for session, user and app preferences.
 */
interface LocalFileDataSource {
    /**
     * No member of this interface suspends, so all of them can be called without a coroutine.
     */
    fun clearCache()
    fun setMaxDownloads(value: Int)
    fun setDownloadTime(value: Long)
    fun setTimestamp(value: Long)
    var cookieExpiration: Long
    val cookieUrl: String
    fun getToken(): String
    fun hasLocalUserPhoto(): Boolean
    fun setSyncInterval(value: Int)
    /**
     * Elements are untyped and may be null.
     */
    fun setDownloadedItems(value: List<Any?>)
    fun setCoverUrl(value: String)
    /**
     * Both flags come in as arguments, so callers can ask for states other than the stored
     * isLoggedIn and isPremium.
     */
    fun getFilteredItems(isLoggedIn: Boolean, isPremium: Boolean): List<UserAccountMenuOption>
    fun setAutoDownload(value: Boolean)

    fun getSessionId(): String
    fun getUserId(): String

    fun formatDisplayName(name: String): String
    val clientName: String
    fun logout()
    fun getHistory(): List<CatalogItem>
    var username: String
    var email: String
    val nickname: String
    var subscription: UserSession
    var expiresAt: Long
    val isSessionActive: Boolean

    fun buildUrl(scheme: String, host: String): String
    var country: String
    fun setTutorialShown(isChecked: Boolean)
    var versionCode: Int
    var tags: List<String>

    fun incrementLoginAttempt()
    fun setToken(token: String)
    fun setReadingHistory(token: FooterResponse)

    var language: String
    var secretKey: String
    var isGuest: Boolean
    var isShowHints: Boolean
    /**
     * Read-only through this interface, so it cannot be assigned here.
     */
    val accessToken: String
    var isLoggedIn: Boolean
    var refreshToken: RefreshToken
    val locale: String
    var isReadOnly: Boolean
    var userInfo: UserInfo
    var savedUserInfo: UserInfo
    var isNotificationsEnabled: Boolean
    var isVerified: Boolean

    var title: String

    val tokenType: String
    var isCrashReporting: Boolean

    var password: String
    var region: String
    var libraryId: String
    var isPremium: Boolean

    var deviceId: String
    var isDebug: Boolean
    val isSyncEnabled: Boolean
    var isAutoLogin: Boolean
    var isOffline: Boolean
    var config: Params
    var settings: AppConfiguration
    var account: AppIntroPageConfig
    var lastPage: Int
    /**
     * The only nullable property here, so null must be told apart from 0.
     */
    var pageCount: Int?
    val currentLibraryId: String
    fun clearUser()

    fun saveCredentials(email: String, password: String)

    fun clearTokens()
    var preferences: BookClubConfiguration
    fun clearCredentials()
    var avatarUrl: String
    fun setDeviceName(name: String)
    var isFirstRun: Boolean
    var libraries: List<ClientLibrary>

    fun clearPassword()
    /**
     * currentLibrary has no setter, so this is the only way this interface offers to change the
     * library.
     */
    fun setLibrary(library: ClientLibrary)
    var libraryName: String
    fun hashPassword(password: String, salt: String): String
    var lastSync: Long
    var isDevelopment: Boolean
    var displayName: String
    val fontSize: Int
    var fontScale: Float

    fun clearLibrary()
    fun isValidPassword(password: String): Boolean
    fun setEndpoint(baseUrl: String)
    val pageSize: Int

    val createdAt: Long
    var searchQuery: String
    val isSubscribed: Boolean
    var baseUrl: String

    val subtitle: String

    val syncState: UserAccount
    var isDarkMode: Boolean
    var isWifiOnly: Boolean
    val isReadingEnabled: Boolean

    val firstName: String
    val currentLibrary: ClientLibrary
}
