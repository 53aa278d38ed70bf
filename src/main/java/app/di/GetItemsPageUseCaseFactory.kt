package app.di

import app.usecase.GetItemsPageUseCase
import app.repository2.RecordRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetItemsPageUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> GetItemsPageUseCase {
  /**
   * Wraps the RecordRepository resolved from the scope; the params argument is not read.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): GetItemsPageUseCase =
      GetItemsPageUseCase(p1.get<RecordRepository>(null, null))
}
