/*
 * Koin definition that resolves SettingsRepository from the scope and wraps it in a new
 * GetClientLibraryUseCase; passed parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.SettingsRepository
import app.usecase.GetClientLibraryUseCase

object GetClientLibraryUseCaseFactory: Function2<Scope, ParametersHolder, GetClientLibraryUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetClientLibraryUseCase {
        // Fails at resolution if no SettingsRepository definition is registered.
        val repository = scope.get<SettingsRepository>()
        return GetClientLibraryUseCase(repository)
    }

}
