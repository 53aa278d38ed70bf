package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.RecordRepository
import app.usecase.GetItemsPageUseCase

/**
 * Resolves RecordRepository from the scope; runtime parameters are not used.
 */
val getItemsPageUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    GetItemsPageUseCase(
      scope.get<RecordRepository>(),
    )
  }
