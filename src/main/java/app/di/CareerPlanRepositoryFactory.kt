/*
 * Koin factory that builds CareerPlanRepository from two scope lookups and ignores the parameters
 * passed in.
 */
package app.di

import app.repository2.CareerPlanRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CareerPlanRepositoryFactory : Function2<Scope, ParametersHolder, CareerPlanRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): CareerPlanRepository {
        // Each lookup's type is inferred from its constructor parameter, with no qualifier.
        return CareerPlanRepository(scope.get(null, null), scope.get(null, null))
    }
}
