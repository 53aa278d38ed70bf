/*
 * Koin definition that wraps the resolved ConfigClientRepository in a new LoginWithUrlUseCase,
 * ignoring passed parameters.
 */
package app.di

import app.login.usecase.LoginWithUrlUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.ConfigClientRepository

object LoginWithUrlUseCaseProvider: Function2<Scope, ParametersHolder, LoginWithUrlUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LoginWithUrlUseCase {
        // Fails at resolution if no ConfigClientRepository definition is registered.
        val repository = scope.get<ConfigClientRepository>()
        return LoginWithUrlUseCase(repository)
    }

}
