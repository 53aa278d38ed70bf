package app.di

import app.repository2.VelvitroRepository
import domain.usecase.MarkItemReadUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MarkItemReadUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> MarkItemReadUseCase {
  /**
   * Resolves VelvitroRepository with no qualifier, so the default definition is used.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): MarkItemReadUseCase =
      MarkItemReadUseCase(p1.get<VelvitroRepository>(null, null))
}
