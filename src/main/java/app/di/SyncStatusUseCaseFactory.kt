/*
 * Koin definition giving SyncStatusUseCase the same unqualified VelvitroRepository binding that
 * the loan, download-state and return-loan definitions resolve.
 */
package app.di

import bookshelf.usecases.SyncStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository

/**
 * Produces SyncStatusUseCase over the scope's VelvitroRepository.
 */
internal object SyncStatusUseCaseFactory : Function2<Scope, ParametersHolder, SyncStatusUseCase> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): SyncStatusUseCase {
            // Caller parameters are not forwarded; creation throws if no VelvitroRepository is
            // bound.
            return SyncStatusUseCase(scope.get<VelvitroRepository>(VelvitroRepository::class, null, null))
        }
    }
