package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.ItemsRepository
import app.usecase.GetItemsPageUseCase

/**
 * Resolves ItemsRepository from the scope; runtime parameters are not used.
 */
val getItemsPageUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    GetItemsPageUseCase(
      scope.get<ItemsRepository>(),
    )
  }
