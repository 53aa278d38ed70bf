/*
 * Koin definition function that builds a new IsFeatureFiveEnabled on each call, over the
 * SettingsRepository resolved from the given scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.settings.IsFeatureFiveEnabled
import app.repository2.SettingsRepository

/**
 * This object produces IsFeatureFiveEnabled, backed by the scope's
 * SettingsRepository.
 */
internal object IsFeatureFiveEnabledFactory : Function2<Scope, ParametersHolder, IsFeatureFiveEnabled> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): IsFeatureFiveEnabled {
            // With null qualifier and parameters the default SettingsRepository binding is used;
            // if none exists, the lookup throws.
            return IsFeatureFiveEnabled(scope.get<SettingsRepository>(SettingsRepository::class, null, null))
        }
    }
