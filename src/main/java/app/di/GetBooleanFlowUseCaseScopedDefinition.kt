/*
 * Creates a GetBooleanFlowUseCase whose SettingsRepository is resolved from the Koin scope handed
 * to invoke.
 */
package app.di

import app.repository2.SettingsRepository
import app.usecase.GetBooleanFlowUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetBooleanFlowUseCaseScopedDefinition : Function2<Scope, ParametersHolder, GetBooleanFlowUseCase> {
    /**
     * Returns a new use case per call, and Koin's get throws if SettingsRepository is not defined.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetBooleanFlowUseCase {
        return GetBooleanFlowUseCase(
            settingsRepository = scope.get<SettingsRepository>()
        )
    }
}
