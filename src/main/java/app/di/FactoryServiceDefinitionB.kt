package app.di

import parameter.ParamHolder
import scope.KoinScope
import usecases.settings.IsFeatureFiveEnabled

/**
 * Builds IsFeatureFiveEnabled from a single scope-resolved dependency; the ParamHolder is never
 * read.
 */
internal object FactoryServiceDefinitionB :
    Function2<KoinScope, ParamHolder, IsFeatureFiveEnabled> by({ scope: KoinScope, _: ParamHolder ->
        IsFeatureFiveEnabled(scope.get())
    })
