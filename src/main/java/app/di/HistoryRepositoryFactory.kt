package app.di

import app.repository2.HistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition lambda for HistoryRepository; parameters passed at injection are ignored.
 */
object HistoryRepositoryFactory : Function2<Scope, ParametersHolder, HistoryRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): HistoryRepository {
        // Resolves the sole constructor argument by type, with no qualifier.
        return HistoryRepository(scope.get(null, null))
    }
}
