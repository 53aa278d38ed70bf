package app.di

import app.repository2.BookmarkStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for BookmarkStore; any ParametersHolder values passed are ignored.
 */
object CoreServiceFactoryB : Function2<Scope, ParametersHolder, BookmarkStore> {
    override fun invoke(scope: Scope, params: ParametersHolder): BookmarkStore {
        // Single dependency resolved by type; fails if nothing is bound for it.
        return BookmarkStore(scope.get(null, null))
    }
}
