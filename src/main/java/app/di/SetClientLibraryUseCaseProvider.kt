/*
 * Koin definition that wraps the resolved ConfigClientRepository in a new SetClientLibraryUseCase,
 * ignoring passed parameters.
 */
package app.di

import app.login.usecase.SetClientLibraryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.ConfigClientRepository

object SetClientLibraryUseCaseProvider: Function2<Scope, ParametersHolder, SetClientLibraryUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SetClientLibraryUseCase {
        // Fails at resolution if no ConfigClientRepository definition is registered.
        val repository = scope.get<ConfigClientRepository>()
        return SetClientLibraryUseCase(repository)
    }
}
