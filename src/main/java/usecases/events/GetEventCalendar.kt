/*
 * Combines the repository's calendar flow with its stored reminders. combine emits again whenever
 * either flow emits, and the calendar object is changed in place. Each emission carries today's
 * unseen-event count and gives every event with a stored reminder its ReminderTime. The unseen
 * count reads the sync state that the notification updater writes, and clears that state when a
 * new day starts.
 */
package usecases.events

import app.calendar2.Event
import app.calendar2.EventsCalendar
import app.calendar2.ReminderTime
import authentication.EventsRepository
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import app.library.model.CalendarEvent

class GetEventCalendar(private val eventsRepository: EventsRepository) {
	suspend fun getEventCalendar(): Flow<EventsCalendar> {
		val eventCalendar = eventsRepository.getEventsCalendar(getTimeZoneOffset())
		val newEvents = eventsRepository.getAllEventsReminder()

		return combine(eventCalendar, newEvents) { items, events ->
			items.apply {
				eventsForToday = countNewEvents(items)
				dayEvents.forEach { eventListItem ->
					events.filterNotNull().forEach { reminder ->
						val event = eventListItem.events.findLast { it.id == reminder.eventId }
						event?.run {
                            this.reminder = resolveType(this, reminder)
                        }
					}
				}
			}
		}
	}

	private fun getTimeZoneOffset(): String {
		val calendar = Calendar.getInstance()
		// Integer division keeps whole hours only: +5:30 (19800000 ms) becomes 5, giving "+5"; a
		// negative offset already carries its minus sign.
		val offset = calendar.timeZone.getOffset(calendar.time.time) / 3600000
		return "${if (offset >= 0) "+" else ""}$offset"
	}

	private fun countNewEvents(items: EventsCalendar) = items.countUnseenEvents()

	// Counts today's events whose ids were not stored as seen on the same day
	private fun EventsCalendar.countUnseenEvents(): Int {
		if (!showEvents) return 0
		val currentTime = Calendar.getInstance().time
		val (prevDate, prevIds) = eventsRepository.getSyncState()

		// Seen ids from an earlier day are dropped, and the stored state is reset.
		val existingIds = if (prevDate.isSameDay(currentTime)) {
			prevIds
		} else {
			eventsRepository.resetEventsSeen()
			emptyList()
		}

		val freshIds = dayEvents.asSequence()
			.filter { currentTime.isSameDay(it.date) }
			.map { it.events }
			.flatten()
			.map { it.id }
			.toList()
		val seenIds = existingIds.intersect(freshIds)
		// An unseen id that appears more than once in freshIds is counted each time.
		return freshIds.filter { !seenIds.contains(it) }.size
	}

	private fun resolveType(event: Event, reminderTime: CalendarEvent) = event
		.startDateTime?.run { time - reminderTime.timestamp }
		?.run {
			// Only an exact 10, 30 or 60 minute gap maps to a type; any other gap, or a missing
			// start time, gives null.
			when (this) {
				600000L -> ReminderTime.MIN10
				1800000L -> ReminderTime.MIN30
				3600000L -> ReminderTime.MIN60
				else -> null
			}
		}
}
