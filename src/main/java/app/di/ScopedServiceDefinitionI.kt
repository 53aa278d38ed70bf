/*
 * Builds an RssRecordLoader from a single Koin-resolved dependency, and ignores any parameters
 * given at injection.
 */
package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import records.RssRecordLoader
import org.koin.core.scope.Scope as KoinScope

internal object ScopedServiceDefinitionI :
    Function2<KoinScope, ParamHolder, RssRecordLoader> by({ scope: KoinScope, _: ParamHolder ->
        RssRecordLoader(scope.get())
    })
