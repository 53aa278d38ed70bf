/*
 * Koin definition that builds a GetConfigUseCase over the SettingsRepository the scope resolves;
 * nothing is read from parameters.
 */
package app.di

import app.usecase.GetConfigUseCase
import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReadingServiceSingleton : Function2<Scope, ParametersHolder, GetConfigUseCase> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): GetConfigUseCase {
            // A new use case is created each time this function runs.
            return GetConfigUseCase(scope.get<SettingsRepository>(SettingsRepository::class, null, null))
        }
    }
