/*
 * Builds IsSystemThemeEnabled from SettingsRepository, fetched with the explicit class, qualifier
 * and parameters form of Scope.get; the lambda's ParametersHolder argument is never read.
 */
package app.di

import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.settings.IsSystemThemeEnabled

val IsSystemThemeEnabledScopedDefinition: Scope.(ParametersHolder) -> IsSystemThemeEnabled =
                {
                    IsSystemThemeEnabled(
                        get(clazz = SettingsRepository::class, qualifier = null, parameters = null),
                    )
                }
