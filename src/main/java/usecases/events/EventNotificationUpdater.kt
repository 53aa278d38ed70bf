/*
 * Saves the current time and the ids of today's events as the repository's sync state, so later
 * counts treat those events as seen.
 */
package usecases.events

import app.calendar2.EventDay
import authentication.EventsRepository
import java.util.Calendar
import java.util.Date

class EventNotificationUpdater(private val eventsRepository: EventsRepository) {
    /**
     * Keeps only days that fall on the same calendar day as date, then flattens their events into
     * a list of ids.
     */
    private fun collectEventIds(date: Date, events: List<EventDay>) =
        events.filter { date.isSameDay(it.date) }
            .map { it.events }
            .flatten()
            .map { it.id }

    fun updateNotifications(events: List<EventDay>) {
        val timeInMillis = Calendar.getInstance().timeInMillis
        eventsRepository.updateSyncState(timeInMillis, collectEventIds(Date(timeInMillis), events))
    }
}
