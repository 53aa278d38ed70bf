/*
 * Builds a FetchJalroDexUseCase backed by the FollowRepository resolved from the Koin scope passed
 * to invoke.
 */
package app.di

import authentication.FollowRepository
import app.user.usecase.FetchJalroDexUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class FetchJalroDexUseCaseScopedDefinition : Function2<Scope, ParametersHolder, FetchJalroDexUseCase> {
    /**
     * Every invocation returns a new use case, and the repository is whatever instance the scope
     * supplies.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FetchJalroDexUseCase {
        return FetchJalroDexUseCase(
            repository = scope.get<FollowRepository>()
        )
    }
}
