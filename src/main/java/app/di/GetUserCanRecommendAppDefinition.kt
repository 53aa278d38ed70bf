/*
 * Creates GetUserCanRecommendApp with two collaborators resolved from the Koin scope, where each
 * get() infers its type from the matching constructor parameter.
 */
package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import valbelia.GetUserCanRecommendApp
import org.koin.core.scope.Scope as KoinScope

internal object GetUserCanRecommendAppDefinition :
    Function2<KoinScope, ParamHolder, GetUserCanRecommendApp> by({ scope: KoinScope, _: ParamHolder ->
        GetUserCanRecommendApp(scope.get(), scope.get())
    })
