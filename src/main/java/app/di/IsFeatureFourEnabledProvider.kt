/*
 * Koin definition that wraps the resolved SettingsRepository in a new IsFeatureFourEnabled,
 * ignoring passed parameters.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.SettingsRepository
import usecases.settings.IsFeatureFourEnabled

object IsFeatureFourEnabledProvider: Function2<Scope, ParametersHolder, IsFeatureFourEnabled> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IsFeatureFourEnabled {
        // Fails at resolution if no SettingsRepository definition is registered.
        val featureFour = scope.get<SettingsRepository>()
        return IsFeatureFourEnabled(featureFour)
    }

}
