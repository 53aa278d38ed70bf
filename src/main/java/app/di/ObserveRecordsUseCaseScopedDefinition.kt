/*
 * Builds an ObserveRecordsUseCase around the VelvitroRepository that the Koin scope supplies when
 * invoke runs.
 */
package app.di

import app.repository2.VelvitroRepository
import bookshelf.usecases.ObserveRecordsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ObserveRecordsUseCaseScopedDefinition : Function2<Scope, ParametersHolder, ObserveRecordsUseCase> {
    /**
     * A new use case is created per call, and the repository is whatever instance the scope
     * returns.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObserveRecordsUseCase {
        return ObserveRecordsUseCase(
            repository = scope.get<VelvitroRepository>()
        )
    }
}
