package app.di

import usecase.account.ObserveListsByIds as UpdateInvitationsUseCase
import app.repository2.UserAccountRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [UpdateInvitationsUseCase]. */
internal object UpdateInvitationsUseCaseDefinition : Lambda<UpdateInvitationsUseCase>(2),
    Function2<Scope, ParametersHolder, UpdateInvitationsUseCase> {

    /**
     * Resolves the UserAccountRepository shared with GetInvitationsUseCase and GetUserUseCase.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UpdateInvitationsUseCase {
        return UpdateInvitationsUseCase(scope.get(
            UserAccountRepository::class, null,
            null,
        ))
    }

}
