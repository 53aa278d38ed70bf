package app.di

import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.settings.IsSystemThemeEnabled as IsFeatureThreeEnabled

/**
 * The feature check reads the same unqualified SettingsRepository that the setting writers use.
 * Caller parameters are ignored.
 */
val IsFeatureThreeEnabledScopedDefinition: Scope.(ParametersHolder) -> IsFeatureThreeEnabled =
                {
                    IsFeatureThreeEnabled(
                        get(clazz = SettingsRepository::class, qualifier = null, parameters = null),
                    )
                }
