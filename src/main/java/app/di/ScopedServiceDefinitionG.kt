/*
 * Supplies a ScoreUseCase whose one dependency is resolved from the Koin scope, and drops
 * definition parameters.
 */
package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope
import search.usecase.ScoreUseCase

internal object ScopedServiceDefinitionG :
    Function2<KoinScope, ParamHolder, ScoreUseCase> by({ scope: KoinScope, _: ParamHolder ->
        ScoreUseCase(scope.get())
    })
