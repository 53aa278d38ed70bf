package usecases.events

import app.repository2.ServiceHolderH

/**
 * Forgets all stored seen-event ids, so today's events count as new again.
 */
class ClearEvents(private val eventsRepository: ServiceHolderH) {
	fun clearEvents() {
		eventsRepository.clearSeenEvents()
	}
}
