/*
 * Error handler for the library configuration flow. It takes no action and emits nothing to the
 * collector.
 */
package velvitro.reader_kotlin.ui.authentication.login

import app.config.AppConfiguration
import kotlinx.coroutines.flow.FlowCollector

internal class LibraryConfigurationErrorHandler {

	suspend operator fun invoke(
		collector: FlowCollector<AppConfiguration>,
		error: Throwable
	) {
		// Errors are ignored.
	}
}
