package app.di

import app.repository2.SettingsRepository
import org.koin.core.definition.Definition
import usecases.settings.IsNotificationsEnabled as IsFeatureOneEnabled

/**
 * Same SettingsRepository dependency as the other feature checks.
 */
internal val IsFeatureOneEnabledScopedDefinition: Definition<IsFeatureOneEnabled> = {
    IsFeatureOneEnabled(get<SettingsRepository>())
}
