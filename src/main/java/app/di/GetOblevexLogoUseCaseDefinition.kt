package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.MainRepository
import app.usecase.GetOblevexLogoUseCase

/**
 * Resolves MainRepository from the scope; runtime parameters are not used.
 */
val getOblevexLogoUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    GetOblevexLogoUseCase(
      scope.get<MainRepository>(),
    )
  }
