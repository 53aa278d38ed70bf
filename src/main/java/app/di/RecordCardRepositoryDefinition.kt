package app.di

import org.koin.core.definition.Definition
import usecases.GetChapters

/**
 * Value name and built type differ; injection follows the type.
 */
val RecordCardRepositoryDefinition: Definition<GetChapters> = {
    GetChapters(
        get()
    )
}
