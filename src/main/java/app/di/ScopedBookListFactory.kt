/*
 * Gives Koin a GetBookListUseCase whose repository is the CatalogRepository bound in the scope.
 */
package app.di

import dashboard.GetBookListUseCase
import app.repository2.CatalogRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for [GetBookListUseCase] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedBookListFactory : Function2<Scope, ParametersHolder, GetBookListUseCase> {
    /**
     * params is never read. On each call the default CatalogRepository binding is fetched by class
     * and wrapped in a new use case.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): GetBookListUseCase = GetBookListUseCase(
        repository = scope.get(CatalogRepository::class, null, null),
    )

    companion object {
        // Shared instance of this stateless factory.
        val instance = ScopedBookListFactory()
    }
}
