/*
 * Error handler for the loading flag flow. It does nothing and emits no value.
 */
package velvitro.reader_kotlin.ui.authentication.login

import kotlinx.coroutines.flow.FlowCollector

internal class LoadingErrorHandler {

	suspend operator fun invoke(
		collector: FlowCollector<Boolean>,
		error: Throwable
	) {
		// Errors are ignored.
	}
}
