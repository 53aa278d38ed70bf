/*
 * Koin definition that resolves FeatureStore from the scope and wraps it in a new
 * GetNotificationFlowUseCase; passed parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.FeatureStore
import app.usecase.GetNotificationFlowUseCase

object GetNotificationFlowUseCaseFactory: Function2<Scope, ParametersHolder, GetNotificationFlowUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetNotificationFlowUseCase {
        // Fails at resolution if no FeatureStore definition is registered.
        val repository = scope.get<FeatureStore>()
        return GetNotificationFlowUseCase(repository)
    }

}
