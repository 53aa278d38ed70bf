package app.di

import app.repository2.VelvitroRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds VelvitroRepository from five scope lookups; values supplied through ParametersHolder are
 * never read.
 */
object FactoryQuintetBinding : Function2<Scope, ParametersHolder, VelvitroRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): VelvitroRepository {
        // Five unqualified lookups; same-typed parameters would receive the same instance from one
        // binding.
        return VelvitroRepository(
            scope.get(null, null),
            scope.get(null, null),
            scope.get(null, null),
            scope.get(null, null),
            scope.get(null, null)
        )
    }
}
