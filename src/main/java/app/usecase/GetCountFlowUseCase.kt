package app.usecase

import app.repository2.NotificationsRepository
import kotlinx.coroutines.flow.Flow

class GetCountFlowUseCase(private val repository: NotificationsRepository) {
    fun getCount(): Flow<Int> {
        return repository.getCountUnreadNotifications()
    }
}
