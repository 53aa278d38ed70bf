/*
 * Builds the IntroductionViewModel for Koin from dependencies looked up in the current scope.
 */
package app.di

import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.introduction.viewmodels.IntroductionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import deeplink.ReaderUseCase
import app.usecase.GetConfigUseCase
import app.usecase.SetBooleanUseCase

/**
 * Matches Koin's Scope.(ParametersHolder) -> T definition shape, so it can be passed straight to a
 * view model declaration.
 */
object IntroductionViewModelDefinition : Function2<Scope, ParametersHolder, IntroductionViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): IntroductionViewModel {
        // Named arguments bind each resolved dependency to its constructor parameter.
        return IntroductionViewModel(
            uiDispatcher = scope.get<UiDispatcher>(),
            getConfiguration = scope.get<GetConfigUseCase>(),
            pendingDeeplinking = scope.get<ReaderUseCase>(),
            setMalfunctionAlreadyShown =  scope.get<SetBooleanUseCase>(),
        )
    }
}
