/*
 * Wraps the scope's AuthenticationRepository in a ClearUseCase. The lookup passes no qualifier and
 * no parameters, and the params argument is not read.
 */
package app.di

import app.usecase.ClearUseCase
import app.repository2.AuthenticationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClearUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> ClearUseCase {
  override fun invoke(p1: Scope, p2: ParametersHolder): ClearUseCase =
      ClearUseCase(p1.get<AuthenticationRepository>(null, null))
}
