package app.di

import app.records.usecase.FetchRecordsUseCase
import app.repository2.VelvitroRepository
import org.koin.core.definition.Definition

/**
 * FetchRecordsUseCase is built from the same VelvitroRepository binding that ReaderUseCase uses.
 */
internal val ScopedUseCaseDefinition2: Definition<FetchRecordsUseCase> = {
    FetchRecordsUseCase(get<VelvitroRepository>())
}
