package app.reading.usecase

import app.repository2.UserListRepository
import kotlinx.coroutines.flow.Flow
import app.model.Record2

class ObserveUserRecordsPage(private val repository: UserListRepository) {
    /**
     * Emits each Record2 from the repository's deleteUserList call for this user and page.
     */
    fun observe(userId: String, page: Int): Flow<Record2> =
        repository.deleteUserList(userId, page)
}
