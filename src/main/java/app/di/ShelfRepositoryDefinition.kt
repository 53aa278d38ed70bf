package app.di

import app.records.FilteredRecordsFlowSource
import org.koin.core.definition.Definition

/**
 * Koin supplies the single constructor dependency by its type.
 */
val ShelfRepositoryDefinition: Definition<FilteredRecordsFlowSource> = {
    FilteredRecordsFlowSource(
        get()
    )
}
