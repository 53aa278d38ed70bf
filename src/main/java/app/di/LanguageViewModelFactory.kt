/*
 * Builds a LanguageViewModel from a dispatcher, four settings use cases and an analytics tracker.
 * All of them are resolved by class from a Koin scope.
 */
package app.di

import analytics3.AnalyticsTracker
import dispatchers.UiDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.settings.viewmodels.LanguageViewModel
import usecases.settings.GetSettingsValue
import app.usecase.PostLocaleUseCase
import app.usecase.SetBoolFlagUseCase
import app.usecase.SetValueUseCase

/**
 * Factory for [LanguageViewModel] that resolves its dependencies from the scope.
 */
class LanguageViewModelFactory : Function2<Scope, ParametersHolder, LanguageViewModel> {
    /**
     * params is unused. The arguments do not match their types by name: PostLocaleUseCase fills
     * postPatronsConfigLocale, SetBoolFlagUseCase fills setPendingSettings, SetValueUseCase fills
     * storeSettingsLanguage and GetSettingsValue fills getCurrentLanguageCode.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LanguageViewModel = LanguageViewModel(
        uiDispatcher = scope.get(UiDispatcher::class, null, null),
        postPatronsConfigLocale = scope.get(PostLocaleUseCase::class, null, null),
        setPendingSettings = scope.get(SetBoolFlagUseCase::class, null, null),
        storeSettingsLanguage = scope.get(SetValueUseCase::class, null, null),
        getCurrentLanguageCode = scope.get(GetSettingsValue::class, null, null),
        analytics = scope.get(AnalyticsTracker::class, null, null),
    )

    companion object {
        // The factory holds no state, so one shared instance is used.
        val instance = LanguageViewModelFactory()
    }
}
