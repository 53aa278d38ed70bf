/*
 * Wraps remote reader calls in cold flows run on the IO dispatcher, storing some results locally;
 * nothing runs until a flow is collected.
 */
package app.repository2

import app.library.model.Hold
import app.repository.LocalDataSource
import app.repository.ReaderApi
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class RecordRepository(
    private val remoteDataSource: ReaderApi,
    private val localDataSource: LocalDataSource
) {

    fun cancelHold(id: String): Flow<Hold> {

       // Saving comes before emit, so collectors only see stored values; any failure ends the flow
       // with no value.
       return flow {
           val result = remoteDataSource.getBookSummary(id)
           localDataSource.saveHistory(result)
           emit(result)
       }.catch {
           // errors are swallowed and the flow completes without a value
       }.flowOn(AppDispatchers.io())
    }

    fun getHolds(start: Int?, end: Int?): Flow<List<Hold>> {

        return flow {

            // If fetching, clearing or saving fails, the catch below emits stored history instead.
            val result = remoteDataSource.getBooksByRange(start, end)
            // Only a start of exactly 0 clears the session first; a null start keeps it.
            if(start == 0) {
                localDataSource.clearSession()
            }
            localDataSource.saveHistoryList(result)
            emit(result)

        }.catch { e ->

            emit(localDataSource.getHistory())

        }.flowOn(AppDispatchers.io())
    }

    fun requestHold(recordId: String, libraryName: String?, from: String): Flow<Hold> {

        return flow {
            // With no catch here, remote failures reach the collector.
            val result = remoteDataSource.getBookByIsbn(recordId, libraryName, from)
            emit(result)
        }.flowOn(AppDispatchers.io())
    }
}
