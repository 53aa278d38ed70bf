/*
 * Passes the user id, list id and string record id to the repository's postRecordToList and
 * returns the resulting list-item flow.
 */
package app.usecase4

import app.repository2.UserListRepository
import model.ListItemModel
import kotlinx.coroutines.flow.Flow

class UserItemLoader constructor(private val repository: UserListRepository) {
    fun loadUserItem(userId: String, listId: Int, recordId: String): Flow<ListItemModel> {
        return repository.postRecordToList(userId, listId, recordId)
    }
}
