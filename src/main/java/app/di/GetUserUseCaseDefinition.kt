/*
 * Creates GetUserAccountUseCase for Koin over UserAccountRepository, the same repository type that
 * GetInvitationsUseCaseDefinition resolves. The object's name says GetUser, but it returns
 * GetUserAccountUseCase.
 */
package app.di

import usecase.account.GetUserAccountUseCase
import app.repository2.UserAccountRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [GetUserAccountUseCase]. */
internal object GetUserUseCaseDefinition : Lambda<GetUserAccountUseCase>(2),
    Function2<Scope, ParametersHolder, GetUserAccountUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): GetUserAccountUseCase {
        return GetUserAccountUseCase(scope.get(UserAccountRepository::class, null, null))
    }

}
