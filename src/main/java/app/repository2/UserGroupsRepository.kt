/*
 * Emits the remote groups for the locally stored user id once per collection. No dispatcher is
 * set, so both calls run in the collector's context.
 */
package app.repository2

import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.usergroup.UserGroups
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UserGroupsRepository(
    private val localFileDataSource: LocalFileDataSource,
    private val remoteDataSource: ReaderApi
) {
    fun getUserGroups(): Flow<UserGroups> = flow {
        val userId = localFileDataSource.getUserId()
        emit(remoteDataSource.getUserGroups(userId))
    }
}
