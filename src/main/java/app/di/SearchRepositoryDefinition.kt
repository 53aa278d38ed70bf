package app.di

import app.search.SearchRepository
import org.koin.core.definition.Definition

/**
 * Each invocation builds a new instance unless registered as single.
 */
val SearchRepositoryDefinition: Definition<SearchRepository> = {
    SearchRepository(
        get()
    )
}
