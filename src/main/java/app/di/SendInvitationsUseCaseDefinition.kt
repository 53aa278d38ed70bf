/*
 * Koin definition that builds SendInvitationsUseCase from a single repository lookup; the
 * parameters passed to invoke are never read.
 */
package app.di

import usecase.account.SendInvitationsUseCase
import app.repository2.UserAccountRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [SendInvitationsUseCase]. */
internal object SendInvitationsUseCaseDefinition : Lambda<SendInvitationsUseCase>(2),
    Function2<Scope, ParametersHolder, SendInvitationsUseCase> {

    /**
     * Resolves the UserAccountRepository shared with GetInvitationsUseCase and GetUserAccountUseCase.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SendInvitationsUseCase {
        // The explicit class with a null qualifier selects only the default UserAccountRepository
        // binding, not a named one; creation throws if that binding is absent.
        return SendInvitationsUseCase(scope.get(
            UserAccountRepository::class, null,
            null,
        ))
    }

}
