package statistics

import app.repository2.VelvitroRepository
import devices.Device
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Logout asked by the library's own site (the "//logout" deep link): this device is deactivated
 * for the signed-in patron and the local session is then cleared.
 */
class DeactivateExternalUserUseCase(
    private val repository: VelvitroRepository
) {
    fun deactivate(deviceModel: String, deviceName: String, deviceId: String): Flow<Unit> =
        repository.putDeactivateDevice(
            Device(
                id = "",
                deviceName = deviceName,
                clientCode = null,
                userId = null,
                deviceModel = deviceModel,
                active = false,
                modificationDate = null,
                createdDate = null,
                deviceId = deviceId,
                token = null
            )
        ).map { repository.clearSession() }
}
