/*
 * Builds SetValueUseCase over the unqualified SettingsRepository, the binding several settings
 * definitions here share; caller parameters are ignored.
 */
package app.di

import app.usecase.SetValueUseCase
import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SetValueUseCaseScopedDefinition: Scope.(ParametersHolder) -> SetValueUseCase =
                {
                    SetValueUseCase(
                        get(clazz = SettingsRepository::class, qualifier = null, parameters = null),
                    )
                }
