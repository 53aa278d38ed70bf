package velvitro.reader_kotlin.ui.authentication.login

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LoadingStateCollector(private val model: LoginViewModel) : FlowCollector<Boolean> {

	/**
	 * Each emitted value replaces the loading flag and leaves the rest of the state
	 * unchanged.
	 */
	override suspend fun emit(value: Boolean) {
		model._state.update { previous: LoginViewModel.LoginUiState ->
			previous.copy(loading = value)
		}
	}
}
