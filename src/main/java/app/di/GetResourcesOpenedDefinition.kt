package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import valbelia.GetResourcesOpened
import org.koin.core.scope.Scope as KoinScope

/**
 * Builds GetResourcesOpened from one dependency resolved in the scope; the ParamHolder goes
 * unused.
 */
internal object GetResourcesOpenedDefinition :
    Function2<KoinScope, ParamHolder, GetResourcesOpened> by({ scope: KoinScope, _: ParamHolder ->
        GetResourcesOpened(scope.get())
    })
