/*
 * Supplies GetPatronInfo to Koin by resolving its sole constructor dependency by declared type
 * from the scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope
import usecases.settings.GetPatronInfo

internal object ScopedServiceDefinitionA :
    Function2<KoinScope, ParamHolder, GetPatronInfo> by({ scope: KoinScope, _: ParamHolder ->
        GetPatronInfo(scope.get())
    })
