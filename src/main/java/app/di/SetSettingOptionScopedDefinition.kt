/*
 * Builds SetSettingOption over SettingsRepository, resolved by explicit class with no qualifier
 * and no parameters; the lambda's own ParametersHolder is ignored.
 */
package app.di

import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.settings.SetSettingOption

val SetSettingOptionScopedDefinition: Scope.(ParametersHolder) -> SetSettingOption =
                {
                    SetSettingOption(
                        get(clazz = SettingsRepository::class, qualifier = null, parameters = null),
                    )
                }
