/*
 * Handles a failed login like the external path does: it logs an analytics event, then passes the
 * error to the view model.
 */
package velvitro.reader_kotlin.ui.authentication.login

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.login.UserInfo

internal class LoginErrorHandler(private val model: LoginViewModel) {

	suspend operator fun invoke(
		collector: FlowCollector<UserInfo>,
		error: Throwable
	) {
		model.analytics.logEvent("EVENT_OTK_UNAVAILABLE")
		model.handleLoginError(error)
	}
}
