/*
 * Builds an InformationWebViewViewModel from the UI dispatcher and GetConfigUseCase, both resolved
 * from the Koin scope passed to invoke.
 */
package app.di

import dispatchers.UiDispatcher
import app.usecase.GetConfigUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.information.viewmodels.InformationWebViewViewModel

internal class InformationWebViewViewModelDefinition : Function2<Scope, ParametersHolder, InformationWebViewViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): InformationWebViewViewModel {
        // The dispatcher is looked up first, so if both definitions are missing, the dispatcher
        // lookup throws first.
        return InformationWebViewViewModel(
            uiDispatcher = scope.get<UiDispatcher>(),
            getConfigUseCase = scope.get<GetConfigUseCase>()
        )
    }
}
