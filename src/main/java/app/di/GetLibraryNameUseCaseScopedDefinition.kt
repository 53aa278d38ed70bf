/*
 * Koin definition that builds GetLibraryNameUseCase around the CatalogRepository resolved from the
 * requesting scope.
 */
package app.di

import app.repository2.CatalogRepository
import dashboard.GetLibraryNameUseCase
import org.koin.core.definition.Definition

internal val GetLibraryNameUseCaseScopedDefinition: Definition<GetLibraryNameUseCase> = {
    GetLibraryNameUseCase(get<CatalogRepository>())
}
