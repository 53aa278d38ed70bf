/*
 * Returns the Flow from the notifications repository's getCountUnreadNotifications without
 * changing its values.
 */
package app.usecase

import app.repository2.NotificationsRepository
import kotlinx.coroutines.flow.Flow

class GetCountFlowUseCase(private val notificationsRepository: NotificationsRepository) {
    fun getCount(): Flow<Int> {
        return notificationsRepository.getCountUnreadNotifications()
    }
}
