package app.di

import parameter.ParamHolder
import scope.KoinScope
import usecases.settings.GetPatronInfo

/**
 * Creates GetPatronInfo from one dependency resolved in the scope; parameters ignored.
 */
internal object ScopedServiceDefinitionA :
    Function2<KoinScope, ParamHolder, GetPatronInfo> by({ scope: KoinScope, _: ParamHolder ->
        GetPatronInfo(scope.get())
    })
