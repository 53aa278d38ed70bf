/*
 * Builds IsNotificationsEnabled from the SettingsRepository that Koin resolves in the scope asking
 * for it.
 */
package app.di

import app.repository2.SettingsRepository
import org.koin.core.definition.Definition
import usecases.settings.IsNotificationsEnabled

internal val IsNotificationsEnabledScopedDefinition: Definition<IsNotificationsEnabled> = {
    IsNotificationsEnabled(get<SettingsRepository>())
}
