/*
 * Builds a ChangePassViewModel for Koin from four lookups in the scope: the UI dispatcher and
 * three use cases. No runtime parameters are read.
 */
package app.di

import app.usecase.ChangePasswordUseCase
import app.usecase.GetStringValueUseCase
import app.usecase.UserFlagUseCase
import dispatchers.UiDispatcher
import kotlin.jvm.internal.Lambda
import velvitro.reader_kotlin.ui.changePass.viewmodels.ChangePassViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition of [ChangePassViewModel]. */
internal object ChangePassViewModelDefinition : Lambda<ChangePassViewModel>(2),
    Function2<Scope, ParametersHolder, ChangePassViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): ChangePassViewModel {
        // Each lookup is by type with no qualifier. The lookups run in argument order, so the
        // first type missing from the scope throws a Koin resolution error before the view model
        // is constructed.
        return ChangePassViewModel(
            scope.get(UiDispatcher::class, null, null),
            scope.get(
                GetStringValueUseCase::class, null,
                null,
            ),
            scope.get(
                ChangePasswordUseCase::class, null,
                null,
            ),
            scope.get(UserFlagUseCase::class, null, null),
        )
    }

}
