package usecases.events

import app.library.model.EventListItem
import app.repository2.ServiceHolderH
import java.util.Calendar
import java.util.Date

class EventNotificationUpdater(private val eventsRepository: ServiceHolderH) {
    private fun collectEventIds(date: Date, events: List<EventListItem>) =
        events.filter { date.isSameDay(it.date) }
            .map { it.events }
            .flatten()
            .map { it.id }

    /**
     * Saves today's event ids as seen, stamped with the current time, so the new-events count
     * drops to zero.
     */
    fun updateNotifications(events: List<EventListItem>) {
        val timeInMillis = Calendar.getInstance().timeInMillis
        eventsRepository.saveSeenEvents(timeInMillis, collectEventIds(Date(timeInMillis), events))
    }
}
