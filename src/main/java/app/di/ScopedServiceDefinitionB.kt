/*
 * Creates IsFeatureFourEnabled from one dependency resolved out of the given Koin scope, and
 * ignores definition parameters.
 */
package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope
import usecases.settings.IsFeatureFourEnabled

internal object ScopedServiceDefinitionB :
    Function2<KoinScope, ParamHolder, IsFeatureFourEnabled> by({ scope: KoinScope, _: ParamHolder ->
        IsFeatureFourEnabled(scope.get())
    })
