/*
 * Reports each event to a Matomo tracker under a fixed category and action, with the event string
 * as its name. Root status is ignored.
 */
package analytics3

import app.library.model.RootStatus
import org.matomo.sdk.Tracker
import org.matomo.sdk.extra.TrackHelper

class MatomoStrategy(private val matomoTracker: Tracker) : TrackingStrategy {

	override fun logRootStatus(rootStatus: RootStatus) {
		// Nothing to do
	}

	override fun logEvent(event: String) {
		TrackHelper.track()
			.event("category", "action")
			.name(event)
			.with(matomoTracker)
	}
}
