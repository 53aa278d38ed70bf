package app.di

import parameter.ParamHolder
import recommendations.RecommendationLoader
import scope.KoinScope

/**
 * Builds RecommendationLoader from one dependency resolved in the scope; the ParamHolder goes
 * unused.
 */
internal object FactoryServiceDefinitionC :
    Function2<KoinScope, ParamHolder, RecommendationLoader> by({ scope: KoinScope, _: ParamHolder ->
        RecommendationLoader(scope.get())
    })
