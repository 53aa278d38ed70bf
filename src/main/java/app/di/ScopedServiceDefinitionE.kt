package app.di

import parameter.ParamHolder
import records.SearchRepository
import scope.KoinScope

/**
 * Creates SearchRepository from one dependency resolved in the scope; parameters ignored.
 */
internal object ScopedServiceDefinitionE :
    Function2<KoinScope, ParamHolder, SearchRepository> by({ scope: KoinScope, _: ParamHolder ->
        SearchRepository(scope.get())
    })
