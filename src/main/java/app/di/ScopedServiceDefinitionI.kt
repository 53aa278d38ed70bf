package app.di

import parameter.ParamHolder
import records.RssRecordLoader
import scope.KoinScope

/**
 * Creates RssRecordLoader from one scope-resolved dependency; parameters ignored.
 */
internal object ScopedServiceDefinitionI :
    Function2<KoinScope, ParamHolder, RssRecordLoader> by({ scope: KoinScope, _: ParamHolder ->
        RssRecordLoader(scope.get())
    })
