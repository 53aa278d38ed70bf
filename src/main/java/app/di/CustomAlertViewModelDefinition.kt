/*
 * Creates CustomAlertViewModel through its no-argument constructor. Neither the scope nor the
 * parameters are consulted, so each call just yields a new instance.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.custom.viewmodel.CustomAlertViewModel

internal object CustomAlertViewModelDefinition : Function2<Scope, ParametersHolder, CustomAlertViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CustomAlertViewModel()
}
