/*
 * Error handler for loading libraries. It prints the stack trace and emits nothing, so the
 * collector gets no fallback value.
 */
package velvitro.reader_kotlin.ui.authentication.login

import app.config.AppConfiguration
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.ClientLibrary

internal class LoadLibrariesErrorHandler {

	suspend operator fun invoke(
		collector: FlowCollector<Pair<AppConfiguration, List<ClientLibrary>>>,
		error: Throwable
	) {
		error.printStackTrace()
	}
}
