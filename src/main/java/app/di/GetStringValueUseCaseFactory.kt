package app.di

import app.usecase.GetStringValueUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds GetStringValueUseCase from the scope's VelvitroRepository; injection parameters are not read.
 */
internal object GetStringValueUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> GetStringValueUseCase {
  override fun invoke(p1: Scope, p2: ParametersHolder): GetStringValueUseCase =
      GetStringValueUseCase(p1.get<VelvitroRepository>(null, null))
}
