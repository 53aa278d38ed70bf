/*
 * Registers a GetConfigUseCase constructed over the SettingsRepository that Koin resolves from
 * this scope.
 */
package app.di

import app.usecase.GetConfigUseCase
import app.repository2.SettingsRepository
import org.koin.core.definition.Definition

internal val ScopedAnalyticsDefinition: Definition<GetConfigUseCase> = {
    GetConfigUseCase(get<SettingsRepository>())
}
