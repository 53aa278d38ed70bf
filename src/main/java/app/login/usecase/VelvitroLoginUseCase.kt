/*
 * Chains login and its follow-up steps into one Flow: login, saving credentials, saving and
 * registering the device, fetching the configuration from the client library URL, then storing it.
 * The last map re-emits the UserInfo captured at login, whatever the earlier steps emitted.
 */
package app.login.usecase

import app.repository2.AuthenticationRepository
import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.domain.login.UserInfo

class VelvitroLoginUseCase(
    repository: AuthenticationRepository,
    configClientRepository: ConfigClientRepository,
    private val getConfiguration: LoginWithUrlUseCase
) : UseCase(repository, configClientRepository) {

    /**
     * Set by the first map step so that later stages, which receive other values, can still reach
     * the logged-in user.
     */
    private lateinit var userInfo: UserInfo

    operator fun invoke(
        id: String,
        password: String,
        secret: String?,
        clientLibrary: ClientLibrary,
        deviceName: String,
        deviceId: String,
        deviceModel: String,
        parentalControl: Int?,
        pdaAssetsToDeleteIds: String?
    ): Flow<UserInfo> {
        return repository.login(id, password, secret, clientLibrary,parentalControl)
            .map {
                userInfo = it
            }.flatMapLatest {
                // Called on each login emission before the save, activate and register flow is
                // built and returned.
                repository.saveCredentials(userInfo.session, password, secret)
                saveActivateAndRegister(
                    userInfo,
                    clientLibrary.clientId,
                    deviceName,
                    deviceId,
                    deviceModel,
                    pdaAssetsToDeleteIds
                )
            }.flatMapLatest {
                getConfiguration(clientLibrary.url)
            }.flatMapLatest {
                configClientRepository.storeConfiguration(it)
            }.map {
                userInfo
            }
    }
}
