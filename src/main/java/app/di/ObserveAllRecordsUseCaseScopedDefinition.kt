/*
 * Creates an ObserveAllRecordsUseCase whose VelvitroRepository is looked up in the Koin scope
 * handed to invoke.
 */
package app.di

import app.repository2.VelvitroRepository
import bookshelf.usecases.ObserveAllRecordsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ObserveAllRecordsUseCaseScopedDefinition : Function2<Scope, ParametersHolder, ObserveAllRecordsUseCase> {
    /**
     * Every invocation constructs a new use case, and Koin's get throws when VelvitroRepository
     * has no registered definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObserveAllRecordsUseCase {
        return ObserveAllRecordsUseCase(
            repository = scope.get<VelvitroRepository>()
        )
    }
}
