/*
 * Builds a GetClientLibraryUseCase over the SettingsRepository resolved from the scope; runtime
 * parameters are not used.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.SettingsRepository
import app.usecase.GetClientLibraryUseCase

val getClientLibraryUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    GetClientLibraryUseCase(scope.get<SettingsRepository>())
  }
