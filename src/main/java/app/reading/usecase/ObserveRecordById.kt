/*
 * Returns the repository's getList Flow for the given id, adding no logic.
 */
package app.reading.usecase

import app.repository2.UserListRepository
import kotlinx.coroutines.flow.Flow
import app.model.UserReadingList

class ObserveRecordById(private val repository: UserListRepository) {
    fun observe(id: Int): Flow<UserReadingList> =
        repository.getList(id)
}
