/*
 * Koin factory function that builds a BookmarkRepository from three dependencies taken from the
 * given scope; params is never read.
 */
package app.di

import app.repository2.BookmarkRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AdapterTripleFactory : Function2<Scope, ParametersHolder, BookmarkRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): BookmarkRepository {
        // Each lookup has no qualifier or parameters, so Koin picks each dependency by its
        // constructor parameter's type.
        return BookmarkRepository(scope.get(null, null), scope.get(null, null), scope.get(null, null))
    }
}
