/*
 * Builds NotificationsRepository from four constructor dependencies, each resolved by inferred
 * type with no qualifier and no parameters; if any one of them has no binding, the whole
 * construction fails.
 */
package app.di

import app.repository2.NotificationsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationsRepositoryFactory : Function2<Scope, ParametersHolder, NotificationsRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): NotificationsRepository {
        return NotificationsRepository(
            scope.get(null, null),
            scope.get(null, null),
            scope.get(null, null),
            scope.get(null, null)
        )
    }
}
