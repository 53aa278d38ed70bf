/*
 * Supplies a LocalFileCountUseCase to Koin, pulling its one dependency by its declared type from
 * the calling scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope
import usecases.LocalFileCountUseCase

internal object FactoryServiceDefinitionA :
    Function2<KoinScope, ParamHolder, LocalFileCountUseCase> by({ scope: KoinScope, _: ParamHolder ->
        LocalFileCountUseCase(scope.get())
    })
