/*
 * Koin factory function that builds a ResourceRepository from one dependency looked up by type in
 * the given scope; params is unused.
 */
package app.di

import authentication.ResourceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SingleDependencyFactory : Function2<Scope, ParametersHolder, ResourceRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ResourceRepository {
        return ResourceRepository(scope.get(null, null))
    }
}
