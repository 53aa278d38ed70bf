package app.di

import usecase.account.GetProfileFlow as GetUserUseCase
import app.repository2.UserAccountRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [GetUserUseCase]. */
internal object GetUserUseCaseDefinition : Lambda<GetUserUseCase>(2),
    Function2<Scope, ParametersHolder, GetUserUseCase> {

    /**
     * Wraps the UserAccountRepository resolved from this scope; the parameters are unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GetUserUseCase {
        return GetUserUseCase(scope.get(UserAccountRepository::class, null, null))
    }

}
