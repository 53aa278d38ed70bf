package app.di

import app.usecase4.CatalogFilter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository

/**
 * Builds a CatalogFilter over VelvitroRepository; runtime parameters are not used.
 */
val catalogFilterDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    CatalogFilter(scope.get<VelvitroRepository>())
  }
