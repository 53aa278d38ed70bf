package app.di

import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds VelvitroRepository (which holds all that authentication.ReaderRepository, an older copy, does) from five lookups in the given scope; params are unused.
 */
object VelvitroRepositoryFactory : Function2<Scope, ParametersHolder, VelvitroRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): VelvitroRepository {
        // No qualifier is passed, so each argument must have a default binding.
        return VelvitroRepository(scope.get(null, null), scope.get(null, null), scope.get(null, null), scope.get(null, null), scope.get(null, null))
    }
}
