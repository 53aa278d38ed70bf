package app.di

import bookshelf.usecases.SyncStatusUseCase
import repository.SyncRepository

/**
 * Despite its name, this object produces SyncStatusUseCase over the scope's SyncRepository.
 */
internal object SettingsServiceSingleton : Function2<nz.a_2, kz.a_2, SyncStatusUseCase> {
        override fun invoke(scope: nz.a_2, parameters: kz.a_2): SyncStatusUseCase {
            return SyncStatusUseCase(scope.f<SyncRepository>(SyncRepository::class, null, null))
        }
    }
