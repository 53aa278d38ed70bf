/*
 * Builds a GetCountFlowUseCase around the NotificationsRepository resolved from the Koin scope
 * passed to invoke.
 */
package app.di

import app.repository2.NotificationsRepository
import app.usecase.GetCountFlowUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetCountFlowUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, GetCountFlowUseCase> {
    /**
     * Returns a new use case per call, and Koin's get throws if NotificationsRepository has no
     * definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetCountFlowUseCase {
        return GetCountFlowUseCase(
            notificationsRepository = scope.get<NotificationsRepository>()
        )
    }
}
