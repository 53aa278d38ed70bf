/*
 * Koin definition that builds GetActivityUseCase over the scope's unqualified CatalogRepository
 * and never reads or forwards caller parameters.
 */
package app.di

import app.repository2.CatalogRepository
import dashboard.GetActivityUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val GetActivityUseCaseScopedDefinition:
            Scope.(ParametersHolder) -> GetActivityUseCase =
                {
                    GetActivityUseCase(
                        get(clazz = CatalogRepository::class, qualifier = null, parameters = null),
                    )
                }
