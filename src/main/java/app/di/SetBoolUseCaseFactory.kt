/*
 * Builds a SetBoolUseCase from the scope's SettingsRepository, the same dependency that the
 * GetConfigUseCase and SetSettingFlag factories resolve.
 */
package app.di

import app.usecase.SetBoolUseCase
import app.repository2.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SetBoolUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> SetBoolUseCase {
  override fun invoke(p1: Scope, p2: ParametersHolder): SetBoolUseCase =
      SetBoolUseCase(p1.get<SettingsRepository>(null, null))
}
