/*
 * Builds a GetStringValueUseCase backed by the VelvitroRepository resolved from the Koin scope at
 * call time.
 */
package app.di

import app.repository2.VelvitroRepository
import app.usecase.GetStringValueUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetStringValueUseCaseScopedDefinition : Function2<Scope, ParametersHolder, GetStringValueUseCase> {
    /**
     * Returns a new use case per invocation, and Koin's get throws if VelvitroRepository is not
     * defined.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetStringValueUseCase {
        return GetStringValueUseCase(
            repository = scope.get<VelvitroRepository>()
        )
    }
}
