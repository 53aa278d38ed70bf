package app.di

import app.repository2.VelvitroRepository
import domain.usecase.ObserveStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ObserveStatusUseCase depends only on VelvitroRepository, looked up by explicit type from the
 * enclosing Koin scope.
 */
internal object ObserveStatusUseCaseDefinition : Function2<Scope, ParametersHolder, ObserveStatusUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ObserveStatusUseCase(
        scope.get<VelvitroRepository>()
    )
}
