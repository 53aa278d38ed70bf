package app.di

import bookshelf.usecases.SyncStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository as SyncRepository

/**
 * Despite its name, this object produces SyncStatusUseCase over the scope's SyncRepository.
 */
internal object SettingsServiceSingleton : Function2<Scope, ParametersHolder, SyncStatusUseCase> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): SyncStatusUseCase {
            return SyncStatusUseCase(scope.get<SyncRepository>(SyncRepository::class, null, null))
        }
    }
