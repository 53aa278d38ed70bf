/*
 * Produces a SetPendingMediaPlayerAlertUseCase whenever invoked, resolving its single constructor
 * dependency by inferred type from the Koin scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope
import usecases.SetPendingMediaPlayerAlertUseCase

internal object FactoryServiceDefinitionD :
    Function2<KoinScope, ParamHolder, SetPendingMediaPlayerAlertUseCase> by({ scope: KoinScope, _: ParamHolder ->
        SetPendingMediaPlayerAlertUseCase(scope.get())
    })
