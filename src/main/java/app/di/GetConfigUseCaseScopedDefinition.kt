/*
 * Builds a GetConfigUseCase around the SettingsRepository obtained from the Koin scope passed to
 * invoke.
 */
package app.di

import app.repository2.SettingsRepository
import app.usecase.GetConfigUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetConfigUseCaseScopedDefinition : Function2<Scope, ParametersHolder, GetConfigUseCase> {
    /**
     * Each call yields a new GetConfigUseCase; a missing SettingsRepository definition makes
     * Koin's get throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetConfigUseCase {
        return GetConfigUseCase(
            settingsRepository = scope.get<SettingsRepository>()
        )
    }
}
