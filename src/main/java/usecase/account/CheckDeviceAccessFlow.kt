/*
 * Delegates to the repository's putDeleteAccount with the user id and device, returning its
 * Boolean flow unchanged.
 */
package usecase.account

import app.repository2.VelvitroRepository
import devices.Device
import kotlinx.coroutines.flow.Flow

internal class CheckDeviceAccessFlow(private val repository: VelvitroRepository) {
    operator fun invoke(userId: String, device: Device): Flow<Boolean> =
        repository.putDeleteAccount(userId, device)
}
