package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import valbelia.GetUserCanRecommendApp as RecommendationStore
import org.koin.core.scope.Scope as KoinScope

/**
 * Both constructor arguments are resolved from the scope by their parameter types, so their order
 * follows the constructor.
 */
internal object DualDependencyFactoryDefinition :
    Function2<KoinScope, ParamHolder, RecommendationStore> by({ scope: KoinScope, _: ParamHolder ->
        RecommendationStore(scope.get(), scope.get())
    })
