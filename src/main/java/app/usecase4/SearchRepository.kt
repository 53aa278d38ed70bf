/*
 * read passes the user, list and record ids to the user-list repository's deleteRecordToList and
 * returns that call's flow unchanged.
 */
package app.usecase4

import app.repository2.UserListRepository
import model.ListItemModel
import kotlinx.coroutines.flow.Flow

class SearchRepository constructor(private val repository: UserListRepository) {
    fun read(userId: String, listId: Int, recordId: Int): Flow<ListItemModel> {
        return repository.deleteRecordToList(userId, listId, recordId)
    }
}
