/*
 * Koin definition constructing SearchRepository around a single dependency that get() resolves by
 * type.
 */
package app.di

import app.usecase4.SearchRepository
import org.koin.core.definition.Definition

val SearchRepositoryDefinition: Definition<SearchRepository> = {
    SearchRepository(
        get()
    )
}
