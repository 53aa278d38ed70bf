package app.di

import app.repository2.VelvitroRepository
import app.usecase4.CatalogFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The filter is built over VelvitroRepository. Caller parameters are never read.
 */
val CatalogFilterScopedDefinition: Scope.(ParametersHolder) -> CatalogFilter =
                {
                    CatalogFilter(
                        get(clazz = VelvitroRepository::class, qualifier = null, parameters = null),
                    )
                }
