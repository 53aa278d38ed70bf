/*
 * Koin definition creating FetchRecordsUseCase from one dependency supplied by get().
 */
package app.di

import app.records.usecase.FetchRecordsUseCase
import org.koin.core.definition.Definition

val RecommendationRepositoryDefinition: Definition<FetchRecordsUseCase> = {
    FetchRecordsUseCase(
        get()
    )
}
