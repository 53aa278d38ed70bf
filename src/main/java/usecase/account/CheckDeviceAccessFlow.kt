package usecase.account

import authentication.AccountRepository
import device.Device
import kotlinx.coroutines.flow.Flow

internal class CheckDeviceAccessFlow(private val repository: AccountRepository) {
    /**
     * Calls putDeleteAccount with this user id and device; returns its Flow.
     */
    operator fun invoke(userId: String, device: Device): Flow<Boolean> =
        repository.putDeleteAccount(userId, device)
}
