/*
 * Produces a GetReadStatusUseCase backed by the NotificationsRepository resolved from the Koin
 * scope at call time.
 */
package app.di

import app.repository2.NotificationsRepository
import app.usecase.GetReadStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetReadStatusUseCaseScopedDefinition : Function2<Scope, ParametersHolder, GetReadStatusUseCase> {
    /**
     * Every call returns a new use case, and Koin's get throws when no NotificationsRepository is
     * registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetReadStatusUseCase {
        return GetReadStatusUseCase(
            notificationsRepository = scope.get<NotificationsRepository>()
        )
    }
}
