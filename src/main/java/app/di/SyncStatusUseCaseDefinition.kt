package app.di

import app.repository2.VelvitroRepository
import bookshelf.usecases.SyncStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * SyncStatusUseCase takes VelvitroRepository, looked up by explicit type so a constructor change
 * breaks compilation here.
 */
internal object SyncStatusUseCaseDefinition : Function2<Scope, ParametersHolder, SyncStatusUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SyncStatusUseCase(
        scope.get<VelvitroRepository>()
    )
}
