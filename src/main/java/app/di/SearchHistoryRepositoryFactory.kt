/*
 * Builds SearchHistoryRepository from one dependency resolved by inferred type, with no qualifier
 * and no forwarded parameters.
 */
package app.di

import app.repository2.SearchHistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SearchHistoryRepositoryFactory : Function2<Scope, ParametersHolder, SearchHistoryRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchHistoryRepository {
        return SearchHistoryRepository(scope.get(null, null))
    }
}
