/*
 * Passes the notification IDs to the repository's deleteNotifications and returns its Flow of
 * String lists unchanged.
 */
package app.usecase

import app.repository2.NotificationsRepository
import kotlinx.coroutines.flow.Flow

class GetNotificationsByIdsUseCase(private val repository: NotificationsRepository) {
    fun getNotificationsByIds(notificationIDs: List<String>): Flow<List<String>> {
        return repository.deleteNotifications(notificationIDs)
    }
}
