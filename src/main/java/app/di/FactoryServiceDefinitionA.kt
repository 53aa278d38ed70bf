package app.di

import parameter.ParamHolder
import scope.KoinScope
import usecases.LocalFileCountUseCase

/**
 * Each call returns a new LocalFileCountUseCase from one scope dependency; parameters are unused.
 */
internal object FactoryServiceDefinitionA :
    Function2<KoinScope, ParamHolder, LocalFileCountUseCase> by({ scope: KoinScope, _: ParamHolder ->
        LocalFileCountUseCase(scope.get())
    })
