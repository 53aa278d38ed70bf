/*
 * Koin definition that builds a ReaderEventService around the UserAccountRepository resolved from
 * the scope.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reader.ReaderEventService
import app.repository2.UserAccountRepository

internal object ReaderEventFactory : Function2<Scope, ParametersHolder, ReaderEventService> {
        override fun invoke(scope: Scope, parameters: ParametersHolder): ReaderEventService {
            // Koin throws here if no UserAccountRepository definition is registered.
            return ReaderEventService(scope.get<UserAccountRepository>(UserAccountRepository::class, null, null))
        }
    }
