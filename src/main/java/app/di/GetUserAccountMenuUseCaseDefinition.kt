/*
 * Builds a GetUserAccountMenuUseCase over UserAccountRepository; the value is internal, so it can
 * be referenced only within this module.
 */
package app.di

import usecase.account.GetUserAccountMenuUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.UserAccountRepository

internal val getUserAccountMenuUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    GetUserAccountMenuUseCase(
      scope.get<UserAccountRepository>(),
    )
  }
