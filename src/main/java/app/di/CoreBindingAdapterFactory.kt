/*
 * Koin factory function that builds a StatisticsRepository from three scope lookups; values passed
 * through params are never read.
 */
package app.di

import app.repository2.StatisticsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoreBindingAdapterFactory : Function2<Scope, ParametersHolder, StatisticsRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): StatisticsRepository {
        // Each get resolves by the matching constructor parameter's type, with no qualifier.
        return StatisticsRepository(scope.get(null, null), scope.get(null, null), scope.get(null, null))
    }
}
