/*
 * Koin factory function that builds a BookRepository from four dependencies found in the given
 * scope, ignoring params.
 */
package app.di

import app.book.BookRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object QuadBindingFactory : Function2<Scope, ParametersHolder, BookRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): BookRepository {
        // Arguments are resolved by type in constructor order; if any type has no binding in the
        // scope, Koin throws here.
        return BookRepository(
            scope.get(null, null),
            scope.get(null, null),
            scope.get(null, null),
            scope.get(null, null)
        )
    }
}
