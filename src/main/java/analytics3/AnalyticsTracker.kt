/*
 * Passes analytics calls to a pluggable TrackingStrategy and a CrashlyticsTracker. Events go to
 * both, exceptions go only to the crash tracker, and root status goes only to the strategy. The
 * alias methods below forward to these three calls.
 */
package analytics3

import crashlytics.CrashlyticsTracker
import app.library.model.RootStatus

class AnalyticsTracker(
	private val strategy: TrackingStrategy,
	private val crashlyticsTracker: CrashlyticsTracker
) {

	fun logEvent(event: String) {
		strategy.logEvent(event)
		crashlyticsTracker.log("EVENT", event)
	}

	/**
	 * Exceptions skip the strategy entirely and reach only the crash tracker.
	 */
	fun logException(throwable: Throwable) = crashlyticsTracker.logException(throwable)

	fun logRootStatus(rootStatus: RootStatus) = strategy.logRootStatus(rootStatus)

	// The same calls under the names the screens use.
	fun trackEvent(event: String) = logEvent(event)

	fun track(event: String) = logEvent(event)

	fun sendEvent(event: String) = logEvent(event)

	fun trackError(throwable: Throwable) = logException(throwable)

	fun trackRootStatus(rootStatus: RootStatus) = logRootStatus(rootStatus)

	companion object
}
