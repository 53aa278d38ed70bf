/*
 * Creates a CountRecordsUseCase from one dependency looked up by type in the scope passed to the
 * definition.
 */
package app.di

import bookshelf.usecases.CountRecordsUseCase
import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope

internal object ScopedServiceDefinitionH :
    Function2<KoinScope, ParamHolder, CountRecordsUseCase> by({ scope: KoinScope, _: ParamHolder ->
        CountRecordsUseCase(scope.get())
    })
