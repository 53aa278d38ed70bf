package account

import app.repository2.VelvitroRepository
import devices.Device
import kotlinx.coroutines.flow.Flow

/**
 * Closes the patron's account: true once the server knows the user and the device is deactivated.
 */
class DeleteAccountUseCase(
    private val repository: VelvitroRepository
) {
    fun execute(userId: String, device: Device): Flow<Boolean> = repository.putDeleteAccount(userId, device)
}
