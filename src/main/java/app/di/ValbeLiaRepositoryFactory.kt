package app.di

import app.repository2.ValbeLiaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds ValbeLiaRepository from two scope lookups; the ParametersHolder argument is not
 * used.
 */
object ValbeLiaRepositoryFactory : Function2<Scope, ParametersHolder, ValbeLiaRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ValbeLiaRepository {
        // Two unqualified lookups; a missing binding fails when this is created.
        return ValbeLiaRepository(scope.get(null, null), scope.get(null, null))
    }
}
