package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import valbelia.GetResourcesOpened as RecommendationLoader
import org.koin.core.scope.Scope as KoinScope

/**
 * Builds RecommendationLoader from one dependency resolved in the scope; the ParamHolder goes
 * unused.
 */
internal object FactoryServiceDefinitionC :
    Function2<KoinScope, ParamHolder, RecommendationLoader> by({ scope: KoinScope, _: ParamHolder ->
        RecommendationLoader(scope.get())
    })
