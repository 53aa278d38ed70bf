/*
 * Each analytics backend implements this for events and root status.
 */
package analytics3

import app.library.model.RootStatus

interface TrackingStrategy {
	fun logEvent(event: String)
	fun logRootStatus(rootStatus: RootStatus)
}
