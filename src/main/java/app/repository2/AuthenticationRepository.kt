/*
 * Handles sign-in, device activation, session restore and logout by calling a remote reader API
 * and saving the results in a file-backed local store. Most public operations return cold flows,
 * so their remote calls and local writes run only when a collector subscribes, and each flow emits
 * one value when it finishes. Both login paths save the returned user info, refresh token and
 * client library, and activateDevice reads the user id that storeUserInfo writes. restoreSession
 * relies on clearSession to wipe state, then writes back the values it captured first.
 */
package app.repository2

import devices.Device
import app.device.RegistrationDevice
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.UserInfo
import util.UrlQueryParser

class AuthenticationRepository(
    private val localFileDataSource: LocalFileDataSource,
    private val remoteDataSource: ReaderApi,
    private val systemDataSource: BookStorage,
    private val localDataSource: LocalDataSource,
    private val resourceDataSource: ResourceDataSource
) {
    // Wipes the locally stored session data
    private fun clearSession() {
        localFileDataSource.clearSession()
        localDataSource.clearAll()
        // The storage is flushed before it is closed, so pending writes go out before the close.
        systemDataSource.flush()
        systemDataSource.close()
        localFileDataSource.clearUserSession()
    }

    // Activates user device with device information and stores its token
    fun activateDevice(device: Device): Flow<Device> = flow {
        val userId = localFileDataSource.getUserId()
        val deviceResponse = remoteDataSource.createDevice(userId, device)
        // The !! throws inside the flow when the response has no token, so the collector gets the
        // error and nothing is stored or emitted.
        val deviceToken = deviceResponse.token!!
        localFileDataSource.setUserToken(deviceToken)
        emit(deviceResponse)
    }

    // Clears the session, then writes back the values read before clearing
    fun restoreSession() {
        // Every value is read before clearSession runs, because reading afterwards would return
        // wiped data; any value not captured here is not written back.
        val session = localFileDataSource.getSessionId()
        val storedPassword = localFileDataSource.getPassword()
        val ssoUrl = localFileDataSource.getSsoUrl()
        val clientLibrary = localFileDataSource.getClientLibrary()
        val token = localFileDataSource.getToken()
        val userSession = localFileDataSource.getUserSession()
        val params = localFileDataSource.getAccountInfo()
        val timestamp = localFileDataSource.getLastSync()

        // This also clears localDataSource and flushes and closes systemDataSource, and none of
        // that is restored below.
        clearSession()

        localFileDataSource.setUserSession(userSession)
        localFileDataSource.setSessionId(session)
        localFileDataSource.setClientLibrary(clientLibrary)
        localFileDataSource.setUserToken(token)
        localFileDataSource.setPassword(storedPassword)
        localFileDataSource.setSsoUrl(ssoUrl)
        localFileDataSource.setAccountInfo(params)
        localFileDataSource.setLastSync(timestamp)
    }

    // Performs external login with library and SSO type
    fun externalLogin(clientLibrary: ClientLibrary, ssoType: String, ssoUrl: String): Flow<UserInfo> = flow {
        var idUserOrigin: String? = null
        var ezProxyIp: String? = null

        // Only an exact, case-sensitive "EZPROXY" fills these two values, taking the origin from
        // the X-Username query parameter and the IP from stored configuration; for other types, or
        // when there is no configuration, they stay null.
        if (ssoType == "EZPROXY") {
            idUserOrigin = UrlQueryParser.parse(ssoUrl)["X-Username"]
            ezProxyIp = localFileDataSource.getConfiguration()?.ezProxyIp
        }

        // The ssoUrl query string is parsed again here so that the full parameter map is sent.
        val externalLoginResponse = remoteDataSource.loginExternal(
            clientLibrary.url,
            ssoType,
            UrlQueryParser.parse(ssoUrl),
            resourceDataSource.platformName(),
            idUserOrigin,
            ezProxyIp
        )

        // The saves run only after the remote call returns, so a failed call stores nothing and
        // emits nothing.
        localFileDataSource.saveUserInfo(externalLoginResponse)
        localFileDataSource.setRefreshToken(externalLoginResponse.mRefreshToken)
        localFileDataSource.setClientLibrary(clientLibrary)
        localFileDataSource.setSsoUrl(ssoUrl)
        emit(externalLoginResponse)
    }

    // Checks if custom login field is enabled
    fun hasCustomLoginField(): Flow<Boolean> = flow {
        emit(resourceDataSource.hasUserTypeCustomField())
    }

    // Logs in with the given credentials; "waldo_" ids use the Waldo login when it is enabled
    fun login(id: String, password: String, userEmail: String?, clientLibrary: ClientLibrary, libraryID: Int?): Flow<UserInfo> = flow {
        // The check uses contains rather than a prefix, so "user_waldo_1" also takes this branch,
        // where the password, userEmail and libraryID arguments are not sent.
        val registrationResponse = if (resourceDataSource.isWaldoEnabled() && id.contains("waldo_")) {
            val app = systemDataSource.getStorageRoot()
            val userPass = localFileDataSource.getWaldoPassword(id, systemDataSource.getStorageRoot())
            remoteDataSource.loginWithCredentials(id, app, userPass, localFileDataSource.getWaldoSecret(), clientLibrary.url)
        } else {
            remoteDataSource.registerUser(id, password, userEmail, clientLibrary.url, libraryID)
        }

        localFileDataSource.saveUserInfo(registrationResponse)
        localFileDataSource.setRefreshToken(registrationResponse.mRefreshToken)
        localFileDataSource.setClientLibrary(clientLibrary)
        // The libraryID is stored on both branches, even when it is null.
        localFileDataSource.setLibraryId(libraryID)
        emit(registrationResponse)
    }

    // Performs user logout
    fun logout(): Flow<Unit> = flow {
        if (isLoggedIn()) {
            // A missing session id or user name is sent as an empty string.
            val sessionKey = localFileDataSource.getSessionId() ?: ""
            val userName = localFileDataSource.getUserName() ?: ""
            remoteDataSource.changePassword(sessionKey, userName)
        } else {
            remoteDataSource.logout()
        }
        emit(Unit)
    }

    // Checks if user is currently logged in
    fun isLoggedIn(): Boolean {
        // The result comes only from local state, and logout checks it when the flow is collected.
        return localFileDataSource.isSessionActive()
    }

    // Sends the registration device, tagged with the stored user token
    fun registerDevice(registrationDevice: RegistrationDevice): Flow<Unit> = flow {
        // This changes the caller's object before it is sent.
        registrationDevice.userToken = localFileDataSource.getPassword()
        remoteDataSource.unregisterDevice(registrationDevice)
        emit(Unit)
    }

    // Saves user credentials and session information
    fun saveCredentials(session: String, password: String, newSession: String?) {
        localFileDataSource.setSessionId(session)
        localFileDataSource.setPassword(password)
        // A non-null newSession replaces the session just written, so saveCredentials("a", "p",
        // "b") leaves "b" as the stored session id.
        if (newSession != null) localFileDataSource.setSessionId(newSession)
    }

    // Stores the given user info locally
    fun storeUserInfo(loginInfo: UserInfo): Flow<Unit> = flow {
        localFileDataSource.setSessionId(loginInfo.session)
        localFileDataSource.setVendorNameActivatedUser(loginInfo.externalId)
        // A null id or idToken is stored as an empty string, while the other fields are passed on
        // unchanged.
        localFileDataSource.setUserId(loginInfo.id ?: "")
        localFileDataSource.setLastLogin(loginInfo.lastLogin)
        localFileDataSource.setUserName(loginInfo.name)
        localFileDataSource.setIdToken(loginInfo.idToken ?: "")
        emit(Unit)
    }
}
