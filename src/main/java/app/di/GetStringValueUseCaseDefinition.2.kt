package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository
import app.usecase.GetStringValueUseCase

/**
 * Resolves VelvitroRepository from the scope; runtime parameters are not used.
 */
val getStringValueUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    GetStringValueUseCase(
      scope.get<VelvitroRepository>(),
    )
  }
