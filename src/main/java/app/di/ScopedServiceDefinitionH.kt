package app.di

import bookshelf.usecases.CountRecordsUseCase
import parameter.ParamHolder
import scope.KoinScope

/**
 * Builds CountRecordsUseCase from one dependency resolved in the scope; the ParamHolder goes
 * unused.
 */
internal object ScopedServiceDefinitionH :
    Function2<KoinScope, ParamHolder, CountRecordsUseCase> by({ scope: KoinScope, _: ParamHolder ->
        CountRecordsUseCase(scope.get())
    })
