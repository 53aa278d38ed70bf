/*
 * Wraps a remote reading-list API in cold flows that make one or two remote calls on
 * AppDispatchers.io() and emit one result. Lists that are fetched, created, updated or deleted are
 * flagged as authored when their user id matches the id read from local file storage. Followed
 * lists are flagged as not authored. Record calls emit their item unchanged, and one plain call
 * asks the resource source whether sharing is shown.
 */
package app.repository2

import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import model.ListItemModel
import app.model.UserReadingList
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource

class UserListRepository(
    private val remoteDataSource: ReaderApi,
    private val localFileDataSource: LocalFileDataSource,
    private val resourceDataSource: ResourceDataSource,
) {
    /**
     * Cold flow: nothing is read or requested until collected, and each collection repeats the
     * remote call. Work runs on AppDispatchers.io() because of flowOn, while emit reaches the
     * collector on its own context.
     */
    fun getUserLists(userId: String, page: Int, pageSize: Int): Flow<List<UserReadingList>> = flow {
        // Read once before the loop, so every list in the page is compared against the same id
        // without rereading local storage.
        val authUserId = localFileDataSource.getUserId()
        val lists = remoteDataSource.getUserLists(userId, page, pageSize)

        // Update is author
        for (list in lists) {
            // For example, with authUserId "7", a list whose owner is "7" gets true and a list
            // owned by "9" gets false.
            list.setIsAuthor(list.getUserId() == authUserId)
        }
        emit(lists)
    }.flowOn(AppDispatchers.io())

    fun getFollowedUserLists(userId: String, page: Int, pageSize: Int): Flow<List<UserReadingList>> = flow {
        val lists = remoteDataSource.getFollowedUserLists(userId, page, pageSize)

        // Followed lists are never authored by the current user
        for (list in lists) {
            list.setIsAuthor(false)
        }
        emit(lists)
    }.flowOn(AppDispatchers.io())

    fun getList(listId: Int): Flow<UserReadingList> = flow {
        val response = remoteDataSource.getList(listId)

        // Update is author
        response.setIsAuthor(response.getUserId() == localFileDataSource.getUserId())


        emit(response)
    }.flowOn(AppDispatchers.io())

    fun postUserList(
        userId: String,
        listName: String,
        listDescription: String,
        isPublic: Boolean,
        recordId: String?,
    ): Flow<UserReadingList> = flow {
        val list = remoteDataSource.postUserList(userId, listName, listDescription, isPublic)

        // Add the record if there is id
        if (!recordId.isNullOrEmpty()) {
            // Runs only after the list exists, since it needs the new list id; if this call
            // throws, the flow fails and the created list is never emitted.
            val item = remoteDataSource.postRecordToList(userId, list.getId(), recordId)
            // Replaces whatever items the created list came back with by a one-element list
            // holding the added record.
            list.setItems(listOf(item))
        }

        // Update is author
        list.setIsAuthor(list.getUserId() == localFileDataSource.getUserId())

        emit(list)
    }.flowOn(AppDispatchers.io())

    fun putUserList(
        userId: String,
        listId: Int,
        listName: String,
        listDescription: String,
        listType: Int,
        isPublic: Boolean,
    ): Flow<UserReadingList> = flow {
        val list =
            remoteDataSource.putUserList(userId, listId, listName, listDescription, listType, isPublic)

        // Update is author
        list.setIsAuthor(list.getUserId() == localFileDataSource.getUserId())

        emit(list)
    }.flowOn(AppDispatchers.io())

    fun deleteUserList(userId: String, listId: Int): Flow<UserReadingList> = flow {
        // The removed list is still returned, so the author flag is set the same way as for other
        // writes.
        val list = remoteDataSource.deleteUserList(userId, listId)

        // Update is author
        list.setIsAuthor(list.getUserId() == localFileDataSource.getUserId())

        emit(list)
    }.flowOn(AppDispatchers.io())

    fun postRecordToList(userId: String, listId: Int, recordId: String): Flow<ListItemModel> =
        flow {
            val item = remoteDataSource.postRecordToList(userId, listId, recordId)
            emit(item)
        }.flowOn(AppDispatchers.io())

    fun deleteRecordToList(userId: String, listId: Int, recordId: Int): Flow<ListItemModel> =
        flow {
            val item = remoteDataSource.deleteRecordFromList(userId, listId, recordId)
            emit(item)
        }.flowOn(AppDispatchers.io())

    /**
     * Answers synchronously on the caller's thread, unlike the flow methods.
     */
    fun isResourceAvailable(): Boolean = resourceDataSource.showShareActionInUserLists()
}
