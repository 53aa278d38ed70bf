/*
 * Creates a GetReadStatusUseCase whose NotificationsRepository is looked up in the Koin scope
 * handed to invoke.
 */
package app.di

import app.repository2.NotificationsRepository
import app.usecase.GetReadStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetReadStatusUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, GetReadStatusUseCase> {
    /**
     * Each invocation constructs a new use case, and the repository is the instance that the scope
     * supplies.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetReadStatusUseCase {
        return GetReadStatusUseCase(
            notificationsRepository = scope.get<NotificationsRepository>()
        )
    }
}
