package app.di

import app.usecases.verification.IdentifierCheckUseCase
import authentication.CoreRepository
import org.koin.core.scope.Scope

internal object IdentifierCheckUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> IdentifierCheckUseCase {
  /**
   * RecoverPasswordViewModelFactory requests this type; it is built here from the scope's
   * CoreRepository.
   */
  override fun invoke(p1: Scope, p2: kz.a_2): IdentifierCheckUseCase =
      IdentifierCheckUseCase(p1.get<CoreRepository>(null, null))
}
