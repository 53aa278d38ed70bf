/*
 * Koin definition that wraps the resolved ConfigClientRepository in a new
 * SaveConfigurationUseCase, ignoring passed parameters.
 */
package app.di

import app.login.usecase.SaveConfigurationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.ConfigClientRepository

object SaveConfigurationUseCaseProvider: Function2<Scope, ParametersHolder, SaveConfigurationUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SaveConfigurationUseCase {
        // Fails at resolution if no ConfigClientRepository definition is registered.
        val repository = scope.get<ConfigClientRepository>()
        return SaveConfigurationUseCase(repository)
    }
}
