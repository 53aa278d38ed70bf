/*
 * Returns the repository's app-update-check Flow unchanged, exposed here as whether notifications
 * are enabled.
 */
package notifications

import app.repository2.UpdateNotificationRepository
import kotlinx.coroutines.flow.Flow

class GetNotificationStatusUseCase(private val repository: UpdateNotificationRepository) {

    fun getNotificationsEnabled(): Flow<Boolean> {
        return repository.canCheckAppUpdate()
    }
}
