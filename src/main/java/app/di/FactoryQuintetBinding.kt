package app.di

import authentication.LibraryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds LibraryRepository from five scope lookups; values supplied through ParametersHolder are
 * never read.
 */
object FactoryQuintetBinding : Function2<Scope, ParametersHolder, LibraryRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): LibraryRepository {
        // Five unqualified lookups; same-typed parameters would receive the same instance from one
        // binding.
        return LibraryRepository(
            scope.get(null, null),
            scope.get(null, null),
            scope.get(null, null),
            scope.get(null, null),
            scope.get(null, null)
        )
    }
}
