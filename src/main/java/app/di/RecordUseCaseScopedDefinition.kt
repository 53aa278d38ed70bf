/*
 * Builds a RecordUseCase backed by the RecordRepository resolved from the Koin scope passed to
 * invoke.
 */
package app.di

import app.repository2.RecordRepository
import search.usecase.RecordUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RecordUseCaseScopedDefinition : Function2<Scope, ParametersHolder, RecordUseCase> {
    /**
     * Returns a new use case per call, and Koin's get throws without a RecordRepository
     * definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecordUseCase {
        return RecordUseCase(
            repository = scope.get<RecordRepository>()
        )
    }
}
