/*
 * Removes the reminder stored under the event's id and returns the repository's flow for that
 * removal.
 */
package usecases.events

import app.calendar2.Event
import authentication.EventsRepository
import kotlinx.coroutines.flow.Flow

class ObserveEvent(private val repository: EventsRepository) {
    fun observe(event: Event): Flow<Unit> {
        return repository.removeReminder(event.id)
    }
}
