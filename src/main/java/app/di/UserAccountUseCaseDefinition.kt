package app.di

import usecase.account.GetListByFlag as UserAccountUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.UserAccountRepository

/**
 * Resolves UserAccountRepository from the scope; runtime parameters are not used.
 */
internal val userAccountUseCaseDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    UserAccountUseCase(
      scope.get<UserAccountRepository>(),
    )
  }
