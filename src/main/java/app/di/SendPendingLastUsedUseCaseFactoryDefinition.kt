/*
 * Creates a SendPendingLastUsedUseCase whose VelvitroRepository is fetched from the Koin scope
 * handed to invoke at resolution time.
 */
package app.di

import app.repository2.VelvitroRepository
import usecases.SendPendingLastUsedUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SendPendingLastUsedUseCaseFactoryDefinition : Function2<Scope, ParametersHolder, SendPendingLastUsedUseCase> {
    /**
     * Every call constructs a new use case, and Koin's get throws if VelvitroRepository has no
     * definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SendPendingLastUsedUseCase {
        return SendPendingLastUsedUseCase(
            velvitroRepository = scope.get<VelvitroRepository>()
        )
    }
}
