/*
 * Delegates to FollowRepository.unFollowUserList with the user id and page and returns that Flow
 * unchanged.
 */
package app.reading.usecase

import authentication.FollowRepository
import kotlinx.coroutines.flow.Flow
import app.model.UserReadingList

class ObserveUserRecordById(private val repository: FollowRepository) {
    fun observe(userId: String, page: Int): Flow<UserReadingList> =
        repository.unFollowUserList(userId, page)
}
