/*
 * Koin factory for ExternalLoginUseCase that takes both repositories and LoginWithUrlUseCase from
 * the same scope, passed in constructor order.
 */
package app.di

import app.login.usecase.ExternalLoginUseCase
import app.login.usecase.LoginWithUrlUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.AuthenticationRepository
import app.repository2.ConfigClientRepository

object ExternalLoginUseCaseProvider : Function2<Scope, ParametersHolder, ExternalLoginUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ExternalLoginUseCase {
        val repository = scope.get<AuthenticationRepository>()
        val configRepository = scope.get<ConfigClientRepository>()
        // LoginWithUrlUseCase is a Koin binding too, so it must be registered or this resolution
        // fails.
        val loginWithUrl = scope.get<LoginWithUrlUseCase>()
        return ExternalLoginUseCase(repository, configRepository, loginWithUrl)
    }
}
