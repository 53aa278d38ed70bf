/*
 * Creates a GetStringValueUseCase around the VelvitroRepository that the Koin scope supplies when
 * invoke runs.
 */
package app.di

import app.repository2.VelvitroRepository
import app.usecase.GetStringValueUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GetStringValueUseCaseScopedDefinition2 : Function2<Scope, ParametersHolder, GetStringValueUseCase> {
    /**
     * A new use case is built on every call, and the repository comes from the given scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetStringValueUseCase {
        return GetStringValueUseCase(
            repository = scope.get<VelvitroRepository>()
        )
    }
}
