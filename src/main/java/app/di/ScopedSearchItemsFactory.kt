/*
 * Gives Koin a SearchItems use case backed by the GamificationRepository in the scope.
 */
package app.di

import app.usecase3.SearchItems
import app.repository2.GamificationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for [SearchItems] that resolves its dependencies from the scope.
 */
@Suppress("ktlint")
class ScopedSearchItemsFactory : Function2<Scope, ParametersHolder, SearchItems> {
    /**
     * params is ignored. Every call wraps the default GamificationRepository binding in a new
     * SearchItems.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): SearchItems = SearchItems(
        repository = scope.get(GamificationRepository::class, null, null),
    )

    companion object {
        // Single shared instance of this stateless factory.
        val instance = ScopedSearchItemsFactory()
    }
}
