/*
 * Builds PatronRepository from two constructor dependencies resolved unqualified by inferred type;
 * injection parameters are never forwarded to them.
 */
package app.di

import app.repository2.PatronRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PatronRepositoryFactory : Function2<Scope, ParametersHolder, PatronRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): PatronRepository {
        return PatronRepository(scope.get(null, null), scope.get(null, null))
    }
}
