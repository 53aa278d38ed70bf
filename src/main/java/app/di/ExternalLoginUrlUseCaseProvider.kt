/*
 * Koin factory that wraps the scope's ConfigClientRepository in ExternalLoginUrlUseCase and leaves
 * passed parameters unused.
 */
package app.di

import app.login.usecase.ExternalLoginUrlUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.ConfigClientRepository

object ExternalLoginUrlUseCaseProvider: Function2<Scope, ParametersHolder, ExternalLoginUrlUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ExternalLoginUrlUseCase {
        // The lookup is by type with no qualifier, so a missing binding makes resolution throw.
        val repository = scope.get<ConfigClientRepository>()
        return ExternalLoginUrlUseCase(repository)
    }

}
