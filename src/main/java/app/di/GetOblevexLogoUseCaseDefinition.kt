package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository
import app.usecase.GetOblevexLogoUseCase

/**
 * Resolves VelvitroRepository from the scope; runtime parameters are not used.
 */
val getOblevexLogoUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    GetOblevexLogoUseCase(
      scope.get<VelvitroRepository>(),
    )
  }
