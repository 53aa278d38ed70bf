/*
 * Builds a LogoutUseCase around the VelvitroRepository resolved from the Koin scope passed to
 * invoke.
 */
package app.di

import app.usecase.LogoutUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LogoutUseCaseScopedDefinition : Function2<Scope, ParametersHolder, LogoutUseCase> {
    /**
     * Returns a new use case per call, and Koin's get throws if the repository is undefined.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LogoutUseCase {
        return LogoutUseCase(
            repository = scope.get<VelvitroRepository>()
        )
    }
}
