package app.di

import bookshelf.usecases.ObserveUserRecordsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository

/**
 * Resolves VelvitroRepository from the scope; runtime parameters are not used.
 */
val observeUserRecordsUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    ObserveUserRecordsUseCase(
      scope.get<VelvitroRepository>(),
    )
  }
