/*
 * Koin factory that builds UserGroupsRepository from two dependencies resolved in the given scope.
 */
package app.di

import app.repository2.UserGroupsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserGroupsRepositoryFactory : Function2<Scope, ParametersHolder, UserGroupsRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): UserGroupsRepository {
        // Each get resolves the type of the constructor parameter at its position, with no
        // qualifier or parameters.
        return UserGroupsRepository(scope.get(null, null), scope.get(null, null))
    }
}
