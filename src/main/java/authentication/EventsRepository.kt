/*
 * Keeps reminder and sync-state data across a local file store, a local data source, a system-side
 * storage and a remote API. Sync-state methods write and read a last-seen time plus a list of seen
 * ids through the file store. Flow-returning methods are cold, so nothing runs until a collector
 * subscribes. Some of them move work to the background dispatcher with flowOn; createReminder and
 * removeReminder run on the collector's context.
 */
package authentication

import app.calendar2.EventsCalendar
import app.library.model.CalendarEvent
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.Date

class EventsRepository(
        private val localFileDataSource: LocalFileDataSource, private val remoteDataSource: ReaderApi, private val localDataSource: LocalDataSource,
      private val systemDataSource: BookStorage
) {
    /**
     * The time and the id list are saved as two separate writes.
     */
    fun updateSyncState(newSyncTime: Long, eventsSeen: List<String>) {
        localFileDataSource.setEventsLastSeenDate(newSyncTime)
        localFileDataSource.saveEventsLastSeen(eventsSeen)
    }

    fun resetEventsSeen() {
        // Zero makes getSyncState return Date(0), the epoch, with an empty id list.
        localFileDataSource.setEventsLastSeenDate(0)
        localFileDataSource.saveEventsLastSeen(listOf())
    }

    fun createReminder(reminder: CalendarEvent): Flow<Unit> = flow {

        // The count comes from the local source for this same reminder and is passed with its
        // title and timestamp. One Unit is emitted after the call returns.
        systemDataSource.reserveSpace(localDataSource.getCount(reminder), reminder.title, reminder.timestamp)
        emit(Unit)
    }

    suspend fun getAllEventsReminder():Flow<List<CalendarEvent?>>  = flow {
             emit(localDataSource.getSyncQueue())
    }.flowOn(AppDispatchers.background())

    fun getEventsCalendar(timeZone: String): Flow<EventsCalendar> = flow {
        // The user id is read inside the flow, so it is read on the background dispatcher each
        // time the flow is collected.
        val userId = localFileDataSource.getUserId()
        emit(remoteDataSource.getBookReview(userId, timeZone))
    }.flowOn(AppDispatchers.background())

    fun getSyncState(): Pair<Date, List<String>> {
        return Pair(Date(localFileDataSource.getEventsLastSeenDate()), localFileDataSource.getEventsIdsLastSeen())
    }

    fun removeReminder(eventId: String): Flow<Unit> = flow {
        // Look up the stored reminder before deleting it so the system side can be cleared too
        val event = localDataSource.getSyncStatus(eventId)
        localDataSource.setLastSession(eventId);
        // The system side is only called when the lookup found a stored value. setLastSession runs
        // either way.
        if (event != null) {
            systemDataSource.setListener(event)
        }
        emit(Unit)
    }

}
