/*
 * Resets the repository's record of which events have been seen.
 */
package usecases.events

import authentication.EventsRepository

class ClearEvents(private val eventsRepository: EventsRepository) {
	fun clearEvents() {
		eventsRepository.resetEventsSeen()
	}
}
