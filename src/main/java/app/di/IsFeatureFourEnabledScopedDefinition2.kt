/*
 * Produces an IsFeatureFourEnabled use case backed by the SettingsRepository that the Koin scope
 * supplies at call time.
 */
package app.di

import app.repository2.SettingsRepository
import usecases.settings.IsFeatureFourEnabled
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class IsFeatureFourEnabledScopedDefinition2 : Function2<Scope, ParametersHolder, IsFeatureFourEnabled> {
    /**
     * A new instance is built per invocation, and the repository is whatever object the scope
     * returns.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): IsFeatureFourEnabled {
        return IsFeatureFourEnabled(
            settingsRepository = scope.get<SettingsRepository>()
        )
    }
}
