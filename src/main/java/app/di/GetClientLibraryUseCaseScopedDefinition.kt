/*
 * Gives Koin a GetClientLibraryUseCase that wraps the SettingsRepository resolved from the same
 * scope.
 */
package app.di

import app.usecase.GetClientLibraryUseCase
import app.repository2.SettingsRepository
import org.koin.core.definition.Definition

internal val GetClientLibraryUseCaseScopedDefinition: Definition<GetClientLibraryUseCase> = {
    GetClientLibraryUseCase(get<SettingsRepository>())
}
