/*
 * Supplies IsFeatureFiveEnabled with a dependency looked up by type in the Koin scope, and
 * discards any definition parameters.
 */
package app.di

import org.koin.core.parameter.ParametersHolder as ParamHolder
import org.koin.core.scope.Scope as KoinScope
import usecases.settings.IsFeatureFiveEnabled

internal object FactoryServiceDefinitionB :
    Function2<KoinScope, ParamHolder, IsFeatureFiveEnabled> by({ scope: KoinScope, _: ParamHolder ->
        IsFeatureFiveEnabled(scope.get())
    })
