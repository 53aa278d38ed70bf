package app.di

import org.koin.core.definition.Definition
import search.usecase.FileTypeUseCase

/**
 * Value name and built type differ; injection follows the type.
 */
val ProgressStoreDefinition: Definition<FileTypeUseCase> = {
    FileTypeUseCase(
        get()
    )
}
