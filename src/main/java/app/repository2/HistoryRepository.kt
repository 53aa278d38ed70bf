/*
 * Each method wraps one ReaderApi call in a cold flow that emits that call's single result,
 * running the call on the IO dispatcher again for every collection.
 */
package app.repository2

import app.library.model.RecordHistory
import app.repository.ReaderApi
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class HistoryRepository(private val remoteDataSource: ReaderApi) {

    /**
     * The exported result is whatever isBookAvailable reports for typeFile; since catch sits
     * upstream of flowOn, the false fallback is also emitted from the IO dispatcher.
     */
    fun exportHistory(typeFile: String): Flow<Boolean> {
        return flow {
            emit(remoteDataSource.isBookAvailable(typeFile))
        }.catch {
            // Any failure is reported as an unsuccessful export
            emit(false)
        }.flowOn(AppDispatchers.io())
    }

    /**
     * Unlike exportHistory, failures here and in the methods below reach the collector as
     * exceptions.
     */
    fun getCertificateSigned(pathString: String): Flow<String> {
        return flow {
            emit(remoteDataSource.getCertificateSigned(pathString))
        }.flowOn(AppDispatchers.io())
    }

    fun getConsumptionTime(recordIds: List<String>, time: Long): Flow<HashMap<String, Long>> {
        return flow {
            emit(remoteDataSource.getBookTimestamps(recordIds, time))
        }.flowOn(AppDispatchers.io())
    }

    fun getHistoryList(page: Int, pageSize: Int): Flow<List<RecordHistory>> = flow {
        emit(remoteDataSource.getUserHistoryList(page, pageSize))
    }.flowOn(AppDispatchers.io())

    fun getProgress(offset: Int, limit: Int): Flow<HashMap<String, Float>> = flow {
        emit(remoteDataSource.getProgress(offset, limit))
    }.flowOn(AppDispatchers.io())

}
