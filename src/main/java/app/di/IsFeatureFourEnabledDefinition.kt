/*
 * Builds IsFeatureFourEnabled over the SettingsRepository resolved from the scope; runtime
 * parameters are not used.
 */
package app.di

import usecases.settings.IsFeatureFourEnabled
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.SettingsRepository

val isFeatureFourEnabledDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    IsFeatureFourEnabled(scope.get<SettingsRepository>())
  }
