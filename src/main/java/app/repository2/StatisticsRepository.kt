/*
 * Keeps statistic events in a local data source and fetches usage statistics from the remote API
 * for the user id held by the local file source. sendStatisticsEvent submits an event remotely and
 * records the outcome locally. The flows do their work on the IO dispatcher, and only when
 * collected.
 */
package app.repository2

import dispatchers.AppDispatchers
import app.reading.ResourceUseStatistics
import app.reading.StatisticEvent
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class StatisticsRepository(
    private val remoteDataSource: ReaderApi,
    private val localFileDataSource: LocalFileDataSource,
    private val localDataSource: LocalDataSource,
) {

    suspend fun getStatisticsEvents(): List<StatisticEvent> {
        return localDataSource.getStatisticsEvents()
    }

    /**
     * Makes four remote calls in sequence, each reading the user id again, and emits their results
     * as one list in that order. If any call throws, the flow fails.
     */
    suspend fun getStatistics(): Flow<List<ResourceUseStatistics>> = flow {
        emit(
            listOf(
                remoteDataSource.getLoanByBook(localFileDataSource.getUserId()),
                remoteDataSource.getLoanById(localFileDataSource.getUserId()),
                remoteDataSource.getLoan(localFileDataSource.getUserId()),
                remoteDataSource.getLoanStatus(localFileDataSource.getUserId())
            )
        )
    }.flowOn(AppDispatchers.io())

    suspend fun storeStatisticsEvent(event: StatisticEvent) {
        localDataSource.storeStatisticEvent(event)
    }

    fun sendStatisticsEvent(event: StatisticEvent) = flow {
        val isSentSuccessfully: Boolean = remoteDataSource.submitLoanRequest(event)

        // On success the existing local record is updated. On failure a copy with isClosed set to
        // true is stored instead, and the event passed in stays unchanged. Unit is emitted once
        // this step finishes.
        if (isSentSuccessfully) {
            localDataSource.updateStatisticEvent(event)
        } else {
            localDataSource.storeStatisticEvent(event.copy(isClosed = true))
        }

        emit(Unit)
    }.flowOn(AppDispatchers.io())
}
