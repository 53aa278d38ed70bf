/*
 * Creates a SearchRepository from one collaborator that the Koin scope resolves by type; passed
 * parameters are unused.
 */
package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.usecase4.SearchRepository
import org.koin.core.scope.Scope as KoinScope

internal object ScopedServiceDefinitionE :
    Function2<KoinScope, ParamHolder, SearchRepository> by({ scope: KoinScope, _: ParamHolder ->
        SearchRepository(scope.get())
    })
