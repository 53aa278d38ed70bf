/*
 * Koin factory that builds WhatsNewRepository from two scope lookups, ignoring the
 * ParametersHolder.
 */
package app.di

import app.repository2.WhatsNewRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WhatsNewRepositoryFactory : Function2<Scope, ParametersHolder, WhatsNewRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): WhatsNewRepository {
        // Koin throws if either constructor dependency has no definition reachable from this
        // scope.
        return WhatsNewRepository(scope.get(null, null), scope.get(null, null))
    }
}
