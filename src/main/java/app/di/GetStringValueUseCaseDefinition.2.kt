package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.MainRepository
import app.usecase.GetStringValueUseCase

/**
 * Resolves MainRepository from the scope; runtime parameters are not used.
 */
val getStringValueUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    GetStringValueUseCase(
      scope.get<MainRepository>(),
    )
  }
