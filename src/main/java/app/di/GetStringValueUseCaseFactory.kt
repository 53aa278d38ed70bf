package app.di

import app.usecase.GetStringValueUseCase
import authentication.CoreRepository
import org.koin.core.scope.Scope

/**
 * Builds GetStringValueUseCase from the scope's CoreRepository; injection parameters are not read.
 */
internal object GetStringValueUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> GetStringValueUseCase {
  override fun invoke(p1: Scope, p2: kz.a_2): GetStringValueUseCase =
      GetStringValueUseCase(p1.get<CoreRepository>(null, null))
}
