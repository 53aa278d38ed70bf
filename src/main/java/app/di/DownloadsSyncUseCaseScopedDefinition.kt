package app.di

import account.DeleteAccountUseCase as DownloadsSyncUseCase
import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Feeds UserAccountViewModel. The sync goes through the unqualified VelvitroRepository. Caller
 * parameters are ignored.
 */
val DownloadsSyncUseCaseScopedDefinition: Scope.(ParametersHolder) -> DownloadsSyncUseCase =
                {
                    DownloadsSyncUseCase(
                        get(clazz = VelvitroRepository::class, qualifier = null, parameters = null),
                    )
                }
