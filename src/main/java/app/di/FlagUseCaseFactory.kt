/*
 * Builds a FlagUseCase from the scope's PatronRepository, resolved with no qualifier. The params
 * holder goes unused.
 */
package app.di

import app.usecase.FlagUseCase
import app.repository2.PatronRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FlagUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> FlagUseCase {
  override fun invoke(p1: Scope, p2: ParametersHolder): FlagUseCase =
      FlagUseCase(p1.get<PatronRepository>(null, null))
}
