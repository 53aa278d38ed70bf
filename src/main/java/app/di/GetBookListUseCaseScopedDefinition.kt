/*
 * Creates a GetBookListUseCase from the CatalogRepository resolved in the current scope.
 * ScopedPairDefinition produces that type. Caller parameters are ignored.
 */
package app.di

import app.repository2.CatalogRepository
import dashboard.GetBookListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GetBookListUseCaseScopedDefinition: Scope.(ParametersHolder) -> GetBookListUseCase =
                {
                    GetBookListUseCase(
                        get(clazz = CatalogRepository::class, qualifier = null, parameters = null),
                    )
                }
