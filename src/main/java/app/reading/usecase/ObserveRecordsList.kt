/*
 * Passes user, page and token to the repository's getUserLists and returns its Flow of lists
 * unchanged.
 */
package app.reading.usecase

import app.repository2.UserListRepository
import kotlinx.coroutines.flow.Flow
import app.model.UserReadingList

class ObserveRecordsList(private val repository: UserListRepository) {
    fun observe(userId: String, page: Int, token: Int): Flow<List<UserReadingList>> =
        repository.getUserLists(userId, page, token)
}
