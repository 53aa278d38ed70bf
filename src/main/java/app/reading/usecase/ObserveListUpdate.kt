/*
 * Forwards list id, name, description, position and visibility to the repository's putUserList and
 * returns its Flow unchanged.
 */
package app.reading.usecase

import app.repository2.UserListRepository
import kotlinx.coroutines.flow.Flow
import app.model.UserReadingList

class ObserveListUpdate(private val repository: UserListRepository) {
    fun observe(userId: String, id: Int, listName: String, listDescription: String, position: Int, isPublic: Boolean): Flow<UserReadingList> =
        repository.putUserList(userId, id, listName, listDescription, position, isPublic)
}
