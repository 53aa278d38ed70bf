package app.di

import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecases.loans.GetLoansUseCase

internal object GetLoansUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> GetLoansUseCase {
  /**
   * GetLoansUseCase is built on VelvitroRepository; that definition must exist in scope.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): GetLoansUseCase =
      GetLoansUseCase(p1.get<VelvitroRepository>(null, null))
}
