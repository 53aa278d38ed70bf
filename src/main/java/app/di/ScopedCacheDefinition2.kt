/*
 * Registers an IsFeatureFourEnabled check constructed over the SettingsRepository resolved from
 * the current Koin scope.
 */
package app.di

import app.repository2.SettingsRepository
import org.koin.core.definition.Definition
import usecases.settings.IsFeatureFourEnabled

internal val ScopedCacheDefinition2: Definition<IsFeatureFourEnabled> = {
    IsFeatureFourEnabled(get<SettingsRepository>())
}
