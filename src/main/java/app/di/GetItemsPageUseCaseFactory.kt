package app.di

import app.usecase.GetItemsPageUseCase
import app.repository2.ServiceHolderL
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetItemsPageUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> GetItemsPageUseCase {
  /**
   * Wraps the ServiceHolderL resolved from the scope; the params argument is not read.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): GetItemsPageUseCase =
      GetItemsPageUseCase(p1.get<ServiceHolderL>(null, null))
}
