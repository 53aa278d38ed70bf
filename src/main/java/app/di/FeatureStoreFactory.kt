/*
 * Koin factory that builds FeatureStore from two type-inferred scope lookups with no qualifier or
 * parameters, and ignores passed parameters.
 */
package app.di

import app.repository2.FeatureStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeatureStoreFactory : Function2<Scope, ParametersHolder, FeatureStore> {
    override fun invoke(scope: Scope, params: ParametersHolder): FeatureStore {
        return FeatureStore(scope.get(null, null), scope.get(null, null))
    }
}
