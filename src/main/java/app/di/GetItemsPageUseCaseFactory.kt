package app.di

import app.usecase.GetItemsPageUseCase
import authentication.ItemsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetItemsPageUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> GetItemsPageUseCase {
  /**
   * Wraps the ItemsRepository resolved from the scope; the params argument is not read.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): GetItemsPageUseCase =
      GetItemsPageUseCase(p1.get<ItemsRepository>(null, null))
}
