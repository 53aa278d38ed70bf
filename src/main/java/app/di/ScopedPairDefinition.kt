/*
 * Constructs a CatalogRepository from a ReaderApi and a LocalFileDataSource, in that order. A
 * binding of this type is what GetBookListUseCaseScopedDefinition looks up, and caller parameters
 * are ignored.
 */
package app.di

import app.repository2.CatalogRepository
import app.repository.LocalFileDataSource
import app.repository.ReaderApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ScopedPairDefinition: Scope.(ParametersHolder) -> CatalogRepository =
                {
                    CatalogRepository(
                        get(clazz = ReaderApi::class, qualifier = null, parameters = null),
                        get(clazz = LocalFileDataSource::class, qualifier = null, parameters = null),
                    )
                }
