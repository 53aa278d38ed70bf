/*
 * Runs when an external login succeeds. It clears the loading flag in the UI state, then sets
 * navigation to the main destination. The received user info is not read.
 */
package velvitro.reader_kotlin.ui.authentication.login

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import velvitro.reader.domain.login.UserInfo

internal class ExternalLoginSuccessCollector(private val model: LoginViewModel) : FlowCollector<UserInfo> {

	override suspend fun emit(value: UserInfo) {
		model._state.update { previous: LoginViewModel.LoginUiState ->
			previous.copy(loading = false)
		}
		model._navigationState.value = LoginViewModel.NavigationState(navigation = LoginDestination.MAIN)
	}
}
