package analytics

import analytics3.TrackingStrategy
import app.library.model.RootStatus

/** The analytics backend of a build with no Matomo URL: it sends nothing. */
class DisabledTracker : TrackingStrategy {

	override fun logRootStatus(rootStatus: RootStatus) = Unit

	override fun logEvent(event: String) = Unit
}
