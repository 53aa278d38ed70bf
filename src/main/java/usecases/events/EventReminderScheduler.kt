/*
 * Builds a CalendarEvent reminder from an event's title, id and start time, then hands it to the
 * repository and returns the repository's flow.
 */
package usecases.events

import app.calendar2.Event
import app.calendar2.ReminderTime
import authentication.EventsRepository
import kotlinx.coroutines.flow.Flow
import app.library.model.CalendarEvent

class EventReminderScheduler(private val repository: EventsRepository) {
    fun schedule(event: Event, type: ReminderTime): Flow<Unit> {
        val reminderTime = CalendarEvent()
        event.startDateTime?.let {
            // Example: a 12:00 start with MIN30 gives 11:30; a type with no offset subtracts
            // nothing. If there is no start time, the timestamp is left unset.
            reminderTime.timestamp = it.time - (reminderOffsets[type] ?: 0L)
        }
        reminderTime.title = event.title
        reminderTime.eventId = event.id
        return repository.createReminder(reminderTime)
    }

    /**
     * Offsets in milliseconds; these same values are turned back into a ReminderTime when the
     * calendar is read.
     */
    private val reminderOffsets = mapOf(
        ReminderTime.MIN10 to 10 * 60 * 1000L,
        ReminderTime.MIN30 to 30 * 60 * 1000L,
        ReminderTime.MIN60 to 60 * 60 * 1000L
    )
}
