/*
 * Builds SetBoolFlagUseCase from the unqualified SettingsRepository binding, passing null
 * parameters so the caller's ParametersHolder never reaches that repository's definition.
 */
package app.di

import app.usecase.SetBoolFlagUseCase
import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SetBoolFlagUseCaseScopedDefinition: Scope.(ParametersHolder) -> SetBoolFlagUseCase =
                {
                    SetBoolFlagUseCase(
                        get(clazz = SettingsRepository::class, qualifier = null, parameters = null),
                    )
                }
