/*
 * Hands Koin whatever AppDispatchers.uiDispatcher returns, using neither the scope nor the
 * parameters.
 */
package app.di

import dispatchers.AppDispatchers
import dispatchers.UiDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UiDispatcherProvider: Function2<Scope, ParametersHolder, UiDispatcher> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UiDispatcher {
        return AppDispatchers.uiDispatcher()
    }

}
