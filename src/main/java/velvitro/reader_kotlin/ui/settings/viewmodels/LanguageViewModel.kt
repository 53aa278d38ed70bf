/*
 * Keeps the selected language for a settings screen in a state flow and sends a new choice to the
 * locale-posting use case. The state is filled once from the stored settings value when the view
 * model is built. A selection that differs from the stored value logs an analytics event, starts
 * the locale post in the background, and updates the state at once without waiting for the post.
 */
package velvitro.reader_kotlin.ui.settings.viewmodels

import app.usecase.PostLocaleUseCase
import app.usecase.SetBoolFlagUseCase
import app.usecase.SetValueUseCase
import analytics3.AnalyticsTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import usecases.settings.GetSettingsValue

class LanguageViewModel constructor(
    uiDispatcher: CoroutineDispatcher,
    private val postPatronsConfigLocale: PostLocaleUseCase,
    private val setPendingSettings: SetBoolFlagUseCase,
    private val storeSettingsLanguage: SetValueUseCase,
    private val getCurrentLanguageCode: GetSettingsValue,
    private val analytics: AnalyticsTracker,
) : ScopedViewModel(uiDispatcher) {


    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    init {
        getCurrentLanguageCode()
    }

    private fun getCurrentLanguageCode() =
        _uiState.update { it.copy(selectedLanguageCode = getCurrentLanguageCode.getSettingsValue()) }

    // Launched in GlobalScope, outside the view model's own scope.
    // On failure the language is still stored and the settings are marked as pending.
    private fun postPatronsConfigLocale(languageCode: String) =
        GlobalScope.launch {
            // onCompletion runs on success and on failure, and it comes before catch. So after a
            // failed post the pending flag is first set false, then catch sets it true, and true
            // is the final value.
            postPatronsConfigLocale.postLocale(languageCode)
                .onStart { }
                .onCompletion {
                    setPendingSettings.setBoolFlag(false)
                    storeSettingsLanguage.setValue(languageCode)
                }
                .catch {
                    storeSettingsLanguage.setValue(languageCode)
                    setPendingSettings.setBoolFlag(true)
                }
                .collect { }
        }

    fun onLanguageSelected(languageCode: String) {
        // Compares with the stored settings value rather than the UI state, so choosing the stored
        // language again logs and posts nothing.
        if (languageCode != getCurrentLanguageCode.getSettingsValue()) {
            // For example, "es" gives the event name EVENT_LANGUAGE_ES.
            analytics.logEvent("EVENT_LANGUAGE_${languageCode.uppercase()}")
            postPatronsConfigLocale(languageCode)
            _uiState.update { it.copy(selectedLanguageCode = languageCode) }
        }
    }

    data class UiState(val selectedLanguageCode: String = "")
}
