package app.di

import authentication.FollowRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for FollowRepository; any ParametersHolder values passed are ignored.
 */
object FollowRepositoryFactory : Function2<Scope, ParametersHolder, FollowRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): FollowRepository {
        // Single dependency resolved by type; fails if nothing is bound for it.
        return FollowRepository(scope.get(null, null))
    }
}
