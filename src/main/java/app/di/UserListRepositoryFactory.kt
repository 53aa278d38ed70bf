/*
 * Koin factory that builds UserListRepository from three dependencies resolved in the given scope;
 * params goes unused.
 */
package app.di

import app.repository2.UserListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserListRepositoryFactory : Function2<Scope, ParametersHolder, UserListRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): UserListRepository {
        // Each argument is resolved by its constructor parameter's type, in declaration order.
        return UserListRepository(scope.get(null, null), scope.get(null, null), scope.get(null, null))
    }
}
