/*
 * Builds a HelpViewModel from the UI dispatcher and the GetConfigUseCase found in a Koin scope.
 */
package app.di

import dispatchers.UiDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.help.viewmodels.HelpViewModel
import app.usecase.GetConfigUseCase

/**
 * Factory for [HelpViewModel] that resolves its dependencies from the scope.
 */
class HelpViewModelFactory : Function2<Scope, ParametersHolder, HelpViewModel> {
    /**
     * params is unused. GetConfigUseCase is passed as getConfiguration, and each call returns a
     * new view model.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): HelpViewModel = HelpViewModel(
        uiDispatcher = scope.get(UiDispatcher::class, null, null),
        getConfiguration = scope.get(GetConfigUseCase::class, null, null)
    )

    companion object {
        // Single shared instance; the factory keeps no state.
        val instance = HelpViewModelFactory()
    }
}
