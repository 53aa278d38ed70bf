/*
 * Sends notifications to the repository's postNotificationRead and returns its Boolean Flow; the
 * single-notification method wraps its argument in a one-element list and delegates to the list
 * method.
 */
package app.usecase

import app.library.model.Notification
import app.repository2.NotificationsRepository
import kotlinx.coroutines.flow.Flow

class GetReadStatusUseCase(private val notificationsRepository: NotificationsRepository) {
    fun getReadStatus(notification: Notification): Flow<Boolean> {
        return getReadStatusList(listOf(notification))
    }

    fun getReadStatusList(notifications: List<Notification>): Flow<Boolean> {
        return notificationsRepository.postNotificationRead(notifications)
    }

}
