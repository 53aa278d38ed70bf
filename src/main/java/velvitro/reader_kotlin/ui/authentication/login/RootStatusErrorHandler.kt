/*
 * Error handler for the root status flow. It does nothing, so a failure stores no new Event.
 */
package velvitro.reader_kotlin.ui.authentication.login

import app.library.model.RootStatus
import kotlinx.coroutines.flow.FlowCollector

internal class RootStatusErrorHandler {

	suspend operator fun invoke(
		collector: FlowCollector<RootStatus>,
		error: Throwable
	) {
		// Errors are ignored.
	}
}
