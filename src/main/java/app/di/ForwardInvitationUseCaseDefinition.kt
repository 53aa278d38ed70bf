package app.di

import usecase.account.ForwardInvitationUseCase
import app.repository2.UserAccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ForwardInvitationUseCase is built over UserAccountRepository; resolution throws if that
 * repository has no binding in scope.
 */
internal object ForwardInvitationUseCaseDefinition : Function2<Scope, ParametersHolder, ForwardInvitationUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ForwardInvitationUseCase(
        scope.get<UserAccountRepository>()
    )
}
