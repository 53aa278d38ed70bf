/*
 * Builds PostLocaleUseCase from three dependencies whose types Koin infers from constructor
 * positions; the caller's ParametersHolder goes unused.
 */
package app.di

import app.usecase.PostLocaleUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostLocaleUseCaseScopedDefinition : Function2<Scope, ParametersHolder, PostLocaleUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PostLocaleUseCase(
        scope.get(),
        scope.get(),
        scope.get()
    )
}
