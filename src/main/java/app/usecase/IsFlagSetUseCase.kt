/*
 * Returns isResourceAvailable from the notifications repository, synchronously, as a Boolean.
 */
package app.usecase

import app.repository2.NotificationsRepository

class IsFlagSetUseCase(private val repository: NotificationsRepository) {
    fun isFlagSet(): Boolean {
        return repository.isResourceAvailable()
    }
}
