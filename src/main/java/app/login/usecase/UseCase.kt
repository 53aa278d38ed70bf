/*
 * After login, stores the user info, then activates the device and registers it, and emits the
 * login's user info at the end. Each step is chained with flatMapLatest. Activation starts from
 * the stored info, and registration starts from activation's emissions.
 */
package app.login.usecase

import devices.Device
import app.device.RegistrationDevice
import app.repository2.AuthenticationRepository
import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import velvitro.reader.domain.login.UserInfo
import java.util.UUID

open class UseCase(
    protected val repository: AuthenticationRepository,
    protected val configClientRepository: ConfigClientRepository
) {

    protected fun saveActivateAndRegister(
        loginResponse: UserInfo,
        clientId: String,
        deviceName: String,
        deviceId: String,
        deviceModel: String,
        platform: String?
    ): Flow<UserInfo> =
        repository.storeUserInfo(loginResponse)
            .onCompletion {
                // Runs once storeUserInfo ends, whether it finished or failed. It suspends until
                // the footer update flow has been fully collected.
                configClientRepository.updateFooter().collect()
            }.map {
                // Every storage emission becomes the original login response, so later steps use
                // it, not the repository's value.
                loginResponse
            }.flatMapLatest { userInfo ->
                repository.activateDevice(
                    Device(
                        id = "",
                        deviceName = deviceName,
                        clientCode = clientId,
                        userId = userInfo.id,
                        deviceModel = deviceModel,
                        active = true,
                        modificationDate = null,
                        createdDate = null,
                        deviceId = deviceId,
                        token = null
                    )
                ).map {
                    // The activation result is discarded. Registration uses the user's id and
                    // externalId instead.
                    userInfo
                }.flatMapLatest { updatedUserInfo ->
                    repository.registerDevice(
                        RegistrationDevice(
                            deviceId = UUID.randomUUID().toString(),
                            deviceName = deviceName,
                            userBarcode = updatedUserInfo.externalId,
                            deviceFromLogin = deviceId,
                            clientId = clientId,
                            userId = updatedUserInfo.id,
                            platform = platform.orEmpty()
                        )
                    ).map { userInfo }
                }
            }
}
