package app.di

import app.repository2.VelvitroRepository
import org.koin.core.definition.Definition
import reader.ReaderUseCase

/**
 * ReaderUseCase depends only on VelvitroRepository, so it needs that binding to be declared.
 */
internal val ScopedRepositoryDefinition2: Definition<ReaderUseCase> = {
    ReaderUseCase(get<VelvitroRepository>())
}
