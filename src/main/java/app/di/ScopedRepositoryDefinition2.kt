package app.di

import app.repository.LocalFileDataSource
import org.koin.core.definition.Definition
import deeplink.ReaderUseCase

/**
 * ReaderUseCase depends only on LocalFileDataSource, so it needs that binding to be declared.
 */
internal val ScopedRepositoryDefinition2: Definition<ReaderUseCase> = {
    ReaderUseCase(get<LocalFileDataSource>())
}
