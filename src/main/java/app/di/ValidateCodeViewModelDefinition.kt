/*
 * Assembles a ValidateCodeViewModel from the UI dispatcher and ValidateCodeUseCase, both resolved
 * from the Koin scope passed to invoke.
 */
package app.di

import dispatchers.UiDispatcher
import usecases.ValidateCodeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.singup.viewmodels.ValidateCodeViewModel

internal class ValidateCodeViewModelDefinition : Function2<Scope, ParametersHolder, ValidateCodeViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ValidateCodeViewModel {
        // The dispatcher is looked up first, so if both definitions are missing, the dispatcher
        // lookup throws first.
        return ValidateCodeViewModel(
            uiDispatcher = scope.get<UiDispatcher>(),
            validateCode = scope.get<ValidateCodeUseCase>()
        )
    }
}
