/*
 * Creates an IsFeatureFourEnabled use case whose SettingsRepository is resolved from the Koin
 * scope given to invoke.
 */
package app.di

import app.repository2.SettingsRepository
import usecases.settings.IsFeatureFourEnabled
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class IsFeatureFourEnabledScopedDefinition : Function2<Scope, ParametersHolder, IsFeatureFourEnabled> {
    /**
     * Each call returns a new instance, and Koin's get throws if SettingsRepository has no
     * definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): IsFeatureFourEnabled {
        return IsFeatureFourEnabled(
            settingsRepository = scope.get<SettingsRepository>()
        )
    }
}
