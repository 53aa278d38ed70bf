/*
 * Builds a MarkIntroPageUseCase from the scope's ConfigClientRepository, looked up with no
 * qualifier or parameters. The params holder is ignored.
 */
package app.di

import app.repository2.ConfigClientRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import statistics.MarkIntroPageUseCase

internal object MarkIntroPageUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> MarkIntroPageUseCase {
  override fun invoke(p1: Scope, p2: ParametersHolder): MarkIntroPageUseCase =
      MarkIntroPageUseCase(p1.get<ConfigClientRepository>(null, null))
}
