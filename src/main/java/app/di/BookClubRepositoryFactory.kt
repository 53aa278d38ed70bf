/*
 * Koin factory that builds BookClubRepository from two scope lookups and ignores the parameters
 * passed in.
 */
package app.di

import app.repository2.BookClubRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BookClubRepositoryFactory : Function2<Scope, ParametersHolder, BookClubRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): BookClubRepository {
        // Kotlin infers each lookup's type from the constructor's parameter order.
        return BookClubRepository(scope.get(null, null), scope.get(null, null))
    }
}
