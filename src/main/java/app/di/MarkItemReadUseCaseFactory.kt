package app.di

import authentication.CoreRepository
import domain.usecase.MarkItemReadUseCase
import org.koin.core.scope.Scope

internal object MarkItemReadUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> MarkItemReadUseCase {
  /**
   * Resolves CoreRepository with no qualifier, so the default definition is used.
   */
  override fun invoke(p1: Scope, p2: kz.a_2): MarkItemReadUseCase =
      MarkItemReadUseCase(p1.get<CoreRepository>(null, null))
}
