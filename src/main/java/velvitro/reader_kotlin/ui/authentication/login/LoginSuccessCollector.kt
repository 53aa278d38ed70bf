/*
 * Runs when a login succeeds. It chooses the navigation destination first and then clears the
 * loading flag.
 */
package velvitro.reader_kotlin.ui.authentication.login

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import velvitro.reader.domain.login.UserInfo

internal class LoginSuccessCollector(private val model: LoginViewModel) : FlowCollector<UserInfo> {

	override suspend fun emit(value: UserInfo) {
		// Only this combination leads to the password change screen. For example,
		// requireChangePassword true with termsAccepted false goes to CHANGE_PASS, and every other
		// combination goes to MAIN.
		if (model._configuration.requireChangePassword && !value.termsAccepted) {
			// The password currently entered is passed on as the navigation extra.
			model._navigationState.value = LoginViewModel.NavigationState(navigation = LoginDestination.CHANGE_PASS, extra = model.passwordText.value)
		} else {
			model._navigationState.value = LoginViewModel.NavigationState(navigation = LoginDestination.MAIN)
		}
		model._state.update { previous: LoginViewModel.LoginUiState ->
			previous.copy(loading = false)
		}
	}
}
