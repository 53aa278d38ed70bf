package app.di

import app.usecases.verification.IdentifierCheckUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IdentifierCheckUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> IdentifierCheckUseCase {
  /**
   * RecoverPasswordViewModelFactory requests this type; it is built here from the scope's
   * VelvitroRepository.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): IdentifierCheckUseCase =
      IdentifierCheckUseCase(p1.get<VelvitroRepository>(null, null))
}
