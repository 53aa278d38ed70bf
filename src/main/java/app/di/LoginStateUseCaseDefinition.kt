/*
 * Builds a GetLoginInformationUseCase, imported under the alias LoginStateUseCase, over
 * ConfigClientRepository; runtime parameters are not used.
 */
package app.di

import app.login.usecase.GetLoginInformationUseCase as LoginStateUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.ConfigClientRepository

val loginStateUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    LoginStateUseCase(scope.get<ConfigClientRepository>())
  }
