package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.ServiceHolderL
import app.usecase.GetItemsPageUseCase

/**
 * Resolves ServiceHolderL from the scope; runtime parameters are not used.
 */
val getItemsPageUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    GetItemsPageUseCase(
      scope.get<ServiceHolderL>(),
    )
  }
