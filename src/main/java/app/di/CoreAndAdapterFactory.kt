package app.di

import authentication.ReaderRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds ReaderRepository from five lookups in the given scope; params are unused.
 */
object CoreAndAdapterFactory : Function2<Scope, ParametersHolder, ReaderRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ReaderRepository {
        // No qualifier is passed, so each argument must have a default binding.
        return ReaderRepository(scope.get(null, null), scope.get(null, null), scope.get(null, null), scope.get(null, null), scope.get(null, null))
    }
}
