/*
 * Creates GetInvitationsUseCase for Koin over the UserAccountRepository resolved from the scope.
 * InvitationsViewModelDefinition in turn looks up GetInvitationsUseCase by type from its own
 * scope.
 */
package app.di

import usecase.account.GetInvitationsUseCase
import app.repository2.UserAccountRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [GetInvitationsUseCase]. */
internal object GetInvitationsUseCaseDefinition : Lambda<GetInvitationsUseCase>(2),
    Function2<Scope, ParametersHolder, GetInvitationsUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): GetInvitationsUseCase {
        return GetInvitationsUseCase(scope.get(UserAccountRepository::class, null, null))
    }

}
