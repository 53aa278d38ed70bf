/*
 * Receives an optional configuration paired with the client library list. When a configuration is
 * present and there is exactly one library, that library is selected, its external login URL is
 * looked up in a separate coroutine, and the configuration is applied. With or without a
 * configuration, the UI state is then rebuilt from the list through handleLibraries.
 */
package velvitro.reader_kotlin.ui.authentication.login

import androidx.lifecycle.viewModelScope
import app.config.AppConfiguration
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velvitro.reader.domain.ClientLibrary

internal class LibrariesCollector(private val model: LoginViewModel) : FlowCollector<Pair<AppConfiguration?, List<ClientLibrary>>> {

	override suspend fun emit(value: Pair<AppConfiguration?, List<ClientLibrary>>) {
		value.first?.also { config: AppConfiguration ->
			if (value.second.size == 1) {
				model._selectedLibrary = value.second[0]
				// The URL lookup is launched rather than awaited, so handleConfiguration below can
				// run before _externalLoginUrl is set.
				model.viewModelScope.launch {
					if (model._selectedLibrary.sso != null) {
						// The redirect URI is used unless it is empty, in which case the callback
						// is used. The empty catch leaves _externalLoginUrl unchanged on failure.
						model.getExternalLoginUrlUseCase(
							library = model._selectedLibrary,
							callback = model.loginConfiguration.externalLoginRedirectUri.ifEmpty { model.loginConfiguration.externalLoginCallback }
						).catch { }.collect { url: String -> model._externalLoginUrl = url }
					} else {
						model._externalLoginUrl = ""
					}
				}

				model.handleConfiguration(config, model._selectedLibrary)
			}
		}
		model._state.update { previous ->
			model.handleLibraries(previous, value.second)
		}
	}
}
