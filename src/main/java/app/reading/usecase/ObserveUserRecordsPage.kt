package app.reading.usecase

import app.repository2.UserListRepository
import kotlinx.coroutines.flow.Flow
import app.model.UserReadingList

class ObserveUserRecordsPage(private val repository: UserListRepository) {
    /**
     * Emits each UserReadingList from the repository's deleteUserList call for this user and page.
     */
    fun observe(userId: String, page: Int): Flow<UserReadingList> =
        repository.deleteUserList(userId, page)
}
