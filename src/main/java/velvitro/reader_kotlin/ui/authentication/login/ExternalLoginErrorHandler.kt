/*
 * Handles a failed external login by logging an analytics event and then handing the error to the
 * view model; it emits nothing to the collector.
 */
package velvitro.reader_kotlin.ui.authentication.login

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.login.UserInfo

internal class ExternalLoginErrorHandler(private val model: LoginViewModel) {

	suspend operator fun invoke(
		collector: FlowCollector<UserInfo>,
		error: Throwable
	) {
		model.analytics.logEvent("EVENT_OTK_UNAVAILABLE")
		model.handleLoginError(error)
	}
}
