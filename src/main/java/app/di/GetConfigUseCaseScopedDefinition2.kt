/*
 * Creates a GetConfigUseCase whose SettingsRepository comes from the Koin scope given at
 * resolution time.
 */
package app.di

import app.repository2.SettingsRepository
import app.usecase.GetConfigUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetConfigUseCaseScopedDefinition2 : Function2<Scope, ParametersHolder, GetConfigUseCase> {
    /**
     * A new use case is built on every call, and the repository instance is whatever the scope
     * returns.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetConfigUseCase {
        return GetConfigUseCase(
            settingsRepository = scope.get<SettingsRepository>()
        )
    }
}
