/*
 * Forwards index and value to the notifications repository's getNotificationList and returns its
 * Notification-list Flow unchanged.
 */
package app.usecase

import app.library.model.Notification
import app.repository2.NotificationsRepository
import kotlinx.coroutines.flow.Flow

class GetPagedItemsUseCase(private val repository: NotificationsRepository) {
    fun getPagedItems(index: Int, value: Int): Flow<List<Notification>> {
        return repository.getNotificationList(index, value)
    }
}
