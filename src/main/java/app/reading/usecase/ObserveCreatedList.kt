/*
 * Passes user, name, description, visibility and the optional header to the repository's
 * postUserList and returns its Flow unchanged.
 */
package app.reading.usecase

import app.repository2.UserListRepository
import kotlinx.coroutines.flow.Flow
import app.model.UserReadingList

class ObserveCreatedList(private val userListRepository: UserListRepository) {
    fun observe(userId: String, listName: String, listDescription: String, isPublic: Boolean, header: String?): Flow<UserReadingList> =
        userListRepository.postUserList(userId, listName, listDescription, isPublic, header)
}
