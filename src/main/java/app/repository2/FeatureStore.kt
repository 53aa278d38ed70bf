package app.repository2

import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The patron's picture as GetNotificationFlowUseCase reaches it: each collection deletes the
 * signed-in patron's picture on the server and emits once it is gone.
 */
class FeatureStore(
    private val remoteDataSource: ReaderApi,
    private val localFileDataSource: LocalFileDataSource
) {
    fun refresh(): Flow<Unit> = flow {
        emit(remoteDataSource.deletePatronUserPicture(localFileDataSource.getUserId()))
    }
}
