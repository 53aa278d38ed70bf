/*
 * Wraps the scope's unqualified SettingsRepository in a GetConfigUseCase.
 * RecoverPasswordViewModelFactory resolves this use case type from the scope.
 */
package app.di

import app.usecase.GetConfigUseCase
import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetConfigUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> GetConfigUseCase {
  override fun invoke(p1: Scope, p2: ParametersHolder): GetConfigUseCase =
      GetConfigUseCase(p1.get<SettingsRepository>(null, null))
}
