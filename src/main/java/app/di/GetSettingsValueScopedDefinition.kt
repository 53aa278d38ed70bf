/*
 * Builds GetSettingsValue from the SettingsRepository that Koin resolves in the calling scope.
 */
package app.di

import app.repository2.SettingsRepository
import org.koin.core.definition.Definition
import usecases.settings.GetSettingsValue

internal val GetSettingsValueScopedDefinition: Definition<GetSettingsValue> = {
    GetSettingsValue(get<SettingsRepository>())
}
