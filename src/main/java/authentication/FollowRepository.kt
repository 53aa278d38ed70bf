/*
 * Each method wraps exactly one remote-API call in a cold Flow that emits that call's single
 * result. flowOn runs the call on the background dispatcher. Nothing is requested until the flow
 * is collected, and each new collection repeats the request.
 */
package authentication

import app.follows.FollowedAuthor
import app.repository.ReaderApi
import app.model.UserReadingList
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FollowRepository(private val remoteDataSource: ReaderApi) {


    fun getJalroDex(userId: String): Flow<List<FollowedAuthor>> = flow {
        emit(remoteDataSource.getJalroDex(userId))
    }.flowOn(AppDispatchers.background())

    /**
     * isEnabled is passed through unchanged as an Int.
     */
    fun followUserList(userId: String, isEnabled: Int): Flow<UserReadingList> = flow {
        emit(remoteDataSource.postFollowUserList(userId, isEnabled))
    }.flowOn(AppDispatchers.background())


    /**
     * Emits whatever list the API returns for this user and the given author ids.
     */
    fun unFollowAuthor(userId: String, authorIds:List<String>): Flow<List<FollowedAuthor>> = flow {
        emit(remoteDataSource.getAuthorsByIds(userId, authorIds))
    }.flowOn(AppDispatchers.background())

    fun unFollowAllAuthors(userId: String): Flow<List<FollowedAuthor>> = flow {
        emit(remoteDataSource.getAuthorList(userId))
    }.flowOn(AppDispatchers.background())
    fun unFollowUserList(userId: String, isEnabled: Int): Flow<UserReadingList> = flow {
        emit(remoteDataSource.getListById(userId, isEnabled))
    }.flowOn(AppDispatchers.background())
}
