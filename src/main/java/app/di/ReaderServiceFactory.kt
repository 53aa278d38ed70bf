/*
 * Koin definition constructing a ReaderService around the UserAccountRepository resolved from the
 * scope; parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reader.ReaderService
import app.repository2.UserAccountRepository

internal object ReaderServiceFactory : Function2<Scope, ParametersHolder, ReaderService> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ReaderService {
            // Each invocation creates a fresh ReaderService instance.
            return ReaderService(scope.get<UserAccountRepository>(UserAccountRepository::class, null, null))
        }
    }
