/*
 * Builds a CheckLastUsedUseCase whose repository is resolved from the Koin scope, matching Koin's
 * Scope.(ParametersHolder) -> T definition shape.
 */
package app.di

import app.repository2.VelvitroRepository
import usecases.CheckLastUsedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CheckLastUsedUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, CheckLastUsedUseCase> {
    /**
     * Each call constructs a new instance, and Koin's get throws if VelvitroRepository has no
     * definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CheckLastUsedUseCase {
        return CheckLastUsedUseCase(
            mainRepository = scope.get<VelvitroRepository>()
        )
    }
}
