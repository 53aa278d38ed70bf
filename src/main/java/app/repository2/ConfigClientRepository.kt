/*
 * Wraps local file storage, the remote reader API and platform resources in cold Flows, most of
 * them moved onto the IO dispatcher with flowOn. Read methods emit what local storage holds, and
 * update methods fetch remote data, write it to local storage, then emit a flag.
 * updateClientLibrary collects the configuration and footer refresh flows inline, so they run
 * inside it. The login flow picks plain registration or external login from the stored SSO state
 * and saves the response; on failure it clears login data and rethrows.
 */
package app.repository2

import app.config.AppConfiguration
import app.config.AppIntroPageConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import api.model.FooterResponse
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.UserInfo
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource
import dispatchers.AppDispatchers
import app.network3.AppLogger
import util.UrlQueryParser

/**
 * Holds no state of its own; every value is read from or written to localFileDataSource, so
 * results depend on what earlier calls stored there.
 */
class ConfigClientRepository(
    private val localFileDataSource: LocalFileDataSource,
    private val remoteDataSource: ReaderApi,
    private val resourceDataSource: ResourceDataSource
) {
    fun isFirstLaunch(): Boolean {
        return localFileDataSource.isFirstLaunch()
    }

    /**
     * Has no flowOn, so the local read runs on the collector's dispatcher.
     */
    fun getClientLibraries(): Flow<List<ClientLibrary>> = flow {
        emit(localFileDataSource.getClientLibraries())
    }

    fun setLocalIntroPage(introPage: AppIntroPageConfig) : Flow<Unit> = flow<Unit>{
        localFileDataSource.setIntro(introPage)
        emit(Unit)
    }.flowOn(AppDispatchers.io())

    fun storeClientLibrary(clientLibrary: ClientLibrary): Flow<Unit> = flow {
        localFileDataSource.setClientLibrary(clientLibrary)
        emit(Unit)
    }.flowOn(AppDispatchers.io())

    /**
     * Fetches the client's libraries, caches them and keeps the stored selection in step with the
     * fresh copies; emits whether the client has any library (enabled).
     */
    fun updateClientLibrary(client: String): Flow<Boolean> = flow {
        val libraries = remoteDataSource.getClientLibraries(client)
        localFileDataSource.setClientLibraries(libraries)
        // The selection is matched by the library id, so the stored library is replaced with the
        // freshly fetched data for the same library.
        val selectedLibrary = libraries.find {
            // getClientLibrary() is evaluated for each element until one matches: with fetched ids
            // [3, 7] and stored id 7 it is called twice.
            it.id == localFileDataSource.getClientLibrary().id
        }
        if (selectedLibrary != null){
            localFileDataSource.setClientLibrary(selectedLibrary)
        }
        // Configuration and footer are only refreshed once a library is chosen or only one is available
        if (localFileDataSource.isClientLibraryStored() || libraries.size == 1) {
            // A single fetched library becomes the selection even when a different one was stored,
            // overriding the match above: fetched [A] with stored B leaves A stored.
            if (libraries.size == 1) {
                localFileDataSource.setClientLibrary(libraries[0])
            }
            // collect() runs both flows to completion here, in this order; their own catch blocks
            // turn errors into a false emission, which is discarded, so a failed refresh does not
            // fail this flow.
            buildUpdateConfigurationFlow().collect()
            updateFooter().collect()
        }
        // A client the directory lists no library for is not enabled
        emit(libraries.isNotEmpty())
    }.catch { e ->
        AppLogger.log(e.localizedMessage)
        // Collectors receive false before the exception reaches them.
        emit(false)
        throw(e)
    }.flowOn(AppDispatchers.io())

    /**
     * Emits true once getBookContent returns for the stored token and user id, and false if it
     * throws.
     */
    private fun buildUpdateConfigurationFlow(): Flow<Boolean> = flow<Boolean> {
        localFileDataSource.getToken().let { token ->
            val userId = localFileDataSource.getUserId()
            remoteDataSource.getBookContent(token, userId)
            emit(true)
        }
    }.catch { e ->
        AppLogger.log("Error configuration -> " + e.localizedMessage)
        emit(false)
    }.flowOn(AppDispatchers.io())

    fun updateRetrieveToken(): Flow<Boolean> =
        flow<Boolean> {
            // With no stored refresh token the !! throws, and the trailing catch ends the flow
            // without any emission.
            val retrieveToken = localFileDataSource.getRefreshToken().refreshToken!!
            emit(remoteDataSource.hasLoan(retrieveToken))
        }.flowOn(AppDispatchers.io()).catch {}

    fun updateClientAuth(): Flow<Unit> = flow<Unit> {
        // The remote cache is cleared only when the stored client auth is empty.
        if (localFileDataSource.getClientAuth().isEmpty()) {
            remoteDataSource.clearCache()
        }
        emit(Unit)
    }.flowOn(AppDispatchers.io())

    fun setDataSaverEnabled(enabled: Boolean) = localFileDataSource.setDataSaverEnabled(enabled)

    fun getConfiguration(url: String, forceRemote: Boolean): Flow<AppConfiguration> = flow {
        var config: AppConfiguration? = null
        // The stored configuration is used only when not forced and no url is given. Otherwise, or
        // when nothing is stored, it is fetched remotely from url, or from the stored base URL
        // when url is empty.
        if (!forceRemote && url.isEmpty()){config = localFileDataSource.getConfiguration()}
        config = config?: remoteDataSource.getBookContentByFormat(localFileDataSource.getToken(), localFileDataSource.getUserId(),
            url.ifEmpty{localFileDataSource.getBaseUrl()})
        var requirePasswordChange = false
        // The flag stays true only when the server sets it and stored user info has termsAccepted
        // false; a server true with termsAccepted true, or with no stored user info, becomes
        // false.
        if (config.requireChangePassword){
            localFileDataSource.getUserInfo()?.let {
                requirePasswordChange = !it.termsAccepted
            }
        }

        config = config.copy(requireChangePassword = requirePasswordChange)
        emit(config)
    }.onEach {
        // Every emitted configuration is written back, so storage holds the adjusted password
        // flag, and a locally read one is stored again.
        localFileDataSource.setConfiguration(it)
    }.flowOn(AppDispatchers.io())

    fun getLocalIntroPage(): Flow<AppIntroPageConfig?> = flow {
        emit(localFileDataSource.getIntro())
    }.flowOn(AppDispatchers.io())

    fun getInterestFilled(): Flow<Boolean> = flow {
        emit(localFileDataSource.isInterestFilled())
    }.flowOn(AppDispatchers.io())


    fun isAccessRestricted(): Boolean =
        localFileDataSource.isAccessRestricted()

    fun getActivationId(): Flow<String> = flow {
        emit(localFileDataSource.getActivationId())
    }.flowOn(AppDispatchers.io())

    fun setActivationId(id: String): Flow<Unit> = flow {
        localFileDataSource.setActivationId(id)
        emit(Unit)
    }.flowOn(AppDispatchers.io())

    fun getUserInfo(refresh: Boolean): Flow<UserInfo> = flow {
        val info = if (!refresh) {
            // Without refresh, stored info is preferred and the remote call is only a fallback;
            // either way the result is saved and the profile URL updated.
            localFileDataSource.getUserInfo() ?: remoteDataSource.getUserInfo(localFileDataSource.getUserId())
        } else {
            remoteDataSource.getUserInfo(localFileDataSource.getUserId())
        }
        localFileDataSource.saveUserInfo(info)

        localFileDataSource.setProfileUrl(info.profilePictureUrl)
        emit(info)
    }.flowOn(AppDispatchers.io())

    fun updateFooter(): Flow<Boolean> = flow {
        val userToken = localFileDataSource.getToken()
        val notifications: List<FooterResponse> = remoteDataSource.getNotifications(userToken)
        val type = "personalInformation"
        // Takes the first notification whose kind starts with the prefix; a null kind is treated
        // as empty and never matches, and when none matches the stored footer is left unchanged.
        val information = notifications.find { it.kind.orEmpty().startsWith(type) }
        if (information != null) {
            localFileDataSource.setFooterResponse(information)
            emit(true)
        } else {
            emit(false)
        }
    }.catch {
        emit(false)
    }.flowOn(AppDispatchers.io())

    fun getLocalConfiguration(): Flow<AppConfiguration?> = flow {
        emit(localFileDataSource.getConfiguration())
    }.flowOn(AppDispatchers.io())

    fun getServerTime(): Long = localFileDataSource.getServerTime()

    fun storeConfiguration(configuration: AppConfiguration): Flow<Unit> = flow {
        localFileDataSource.setConfiguration(configuration)
        emit(Unit)
    }.flowOn(AppDispatchers.io())

    fun getExternalLoginUrl(type: String, url: String, callback: String): Flow<String> = flow {
        var loginUrl = remoteDataSource.getAccessToken(type, url, callback,
            resourceDataSource.platformName())
        if (type == "EZPROXY"){
            // Only the EZPROXY login URL gets the client query appended.
            loginUrl += "?client=app"
        }
        emit(loginUrl)
    }.flowOn(AppDispatchers.io())

    fun storeUserInfo(userInfo: UserInfo): Flow<Unit> = flow {
        localFileDataSource.saveUserInfo(userInfo)
        emit(Unit)
    }.flowOn(AppDispatchers.io())

    fun updateUserValuesWithLogin(): Flow<Boolean> = flow {
        // Runs before any stored credential is read.
        localFileDataSource.prepareLogin()
        val loginInfo: UserInfo = if (!localFileDataSource.hasSso()){
            remoteDataSource.registerUser(localFileDataSource.getVendorName(),
                localFileDataSource.getPassword(), localFileDataSource.getLibraryCode(), null, localFileDataSource.getLibraryId())
        } else {
            val authType = localFileDataSource.getAuthType()
            var additionalFields: MutableMap<String, String> = mutableMapOf()
            var userEmail: String? = null
            var cachedToken: String? = null
            // OAUTH2 sends the stored refresh token under "refresh". EZPROXY sends the X-Username
            // query value from the SSO URL as the email and the stored configuration's ezProxyIp
            // as the cached token. Any other type forwards every query parameter of the SSO URL.
            when (authType) {
                "OAUTH2" -> {
                    additionalFields["refresh"] = localFileDataSource.getRefreshToken().refreshToken!!
                }
                "EZPROXY" -> {
                    userEmail = UrlQueryParser.parse(localFileDataSource.getSsoUrl())["X-Username"]
                    cachedToken = localFileDataSource.getConfiguration()?.ezProxyIp
                }
                else -> {
                    additionalFields.putAll(UrlQueryParser.parse(localFileDataSource.getSsoUrl()))
                }
            }

            remoteDataSource.loginExternal(localFileDataSource.getClientLibrary().url, authType,
                additionalFields,
                resourceDataSource.platformName(),
                userEmail,
                cachedToken)
        }
        localFileDataSource.setLoginResponse(loginInfo)
        // The refresh token is replaced only when the response carries one; otherwise the stored
        // one is kept.
        loginInfo.mRefreshToken?.let {
            localFileDataSource.setRefreshToken(it)
        }
        emit(true)
    }.catch { e ->
        AppLogger.log("Error Login -> " + e.localizedMessage)
        // Any failure, including a missing OAUTH2 refresh token, clears login data and rethrows,
        // so the collector gets the exception and no true.
        localFileDataSource.clearLoginData()
        throw e
    }.flowOn(AppDispatchers.io())

}
