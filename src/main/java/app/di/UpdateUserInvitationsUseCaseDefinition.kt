package app.di

import usecase.account.IsItemEnabledFlow as UpdateUserInvitationsUseCase
import app.repository2.UserAccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * UpdateUserInvitationsUseCase is built over UserAccountRepository; resolution throws if that
 * repository has no binding in scope.
 */
internal object UpdateUserInvitationsUseCaseDefinition : Function2<Scope, ParametersHolder, UpdateUserInvitationsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = UpdateUserInvitationsUseCase(
        scope.get<UserAccountRepository>()
    )
}
