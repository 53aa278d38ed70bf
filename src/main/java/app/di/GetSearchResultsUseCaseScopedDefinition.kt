/*
 * Builds a GetSearchResultsUseCase around the VelvitroRepository that the Koin scope resolves when
 * invoke runs.
 */
package app.di

import app.repository2.VelvitroRepository
import app.usecase.GetSearchResultsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetSearchResultsUseCaseScopedDefinition : Function2<Scope, ParametersHolder, GetSearchResultsUseCase> {
    /**
     * A new use case is created per call, and a missing VelvitroRepository definition makes Koin's
     * get throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetSearchResultsUseCase {
        return GetSearchResultsUseCase(
            repository = scope.get<VelvitroRepository>()
        )
    }
}
