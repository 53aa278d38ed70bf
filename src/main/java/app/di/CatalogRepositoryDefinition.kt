package app.di

import app.repository2.CatalogRepository
import org.koin.core.definition.Definition

/**
 * The catalogue repository over the remote and the local data sources.
 */
val CatalogRepositoryDefinition: Definition<CatalogRepository> = {
    CatalogRepository(get(), get())
}
