/*
 * Gives Koin a factory for GetUserAccountUseCase. The use case's single dependency is looked up by
 * explicit type in the scope passed to invoke.
 */
package app.di

import usecase.account.GetUserAccountUseCase
import app.repository2.UserAccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * GetUserAccountUseCase wraps the UserAccountRepository binding, the same repository
 * ForwardInvitationUseCaseDefinition resolves.
 */
internal object GetUserAccountUseCaseDefinition : Function2<Scope, ParametersHolder, GetUserAccountUseCase> {
    /**
     * Each call constructs a new use case, and the parameters holder is never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GetUserAccountUseCase(
        scope.get<UserAccountRepository>()
    )
}
