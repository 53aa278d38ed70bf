/*
 * Koin definition that assembles AuthenticationRepository from five data sources, each resolved by
 * type from the same scope.
 */
package app.di

import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import app.repository.ResourceDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.AuthenticationRepository

object MainRepositoryProvider: Function2<Scope, ParametersHolder, AuthenticationRepository> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AuthenticationRepository {
        // Arguments are positional, so their order must match the constructor. They are resolved
        // top to bottom, and the first missing definition aborts construction.
        return AuthenticationRepository(
            scope.get<LocalFileDataSource>(),
            scope.get<ReaderApi>(),
            scope.get<BookStorage>(),
            scope.get<LocalDataSource>(),
            scope.get<ResourceDataSource>()
        )
    }
}
