package app.di

import app.usecase.SetBoolUseCase
import app.repository2.SettingsRepository
import org.koin.core.scope.Scope

internal object SetBoolUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> SetBoolUseCase {
  /**
   * Uses the SettingsRepository from the same scope that requests this use case.
   */
  override fun invoke(p1: Scope, p2: kz.a_2): SetBoolUseCase =
      SetBoolUseCase(p1.get<SettingsRepository>(null, null))
}
