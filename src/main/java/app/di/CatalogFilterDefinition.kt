package app.di

import catalog.CatalogFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.MainRepository

/**
 * Builds a CatalogFilter over MainRepository; runtime parameters are not used.
 */
val catalogFilterDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    CatalogFilter(scope.get<MainRepository>())
  }
