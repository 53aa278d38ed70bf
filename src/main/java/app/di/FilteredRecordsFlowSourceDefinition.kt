/*
 * Koin definition that builds FilteredRecordsFlowSource from its one dependency, resolved by type.
 */
package app.di

import app.records.FilteredRecordsFlowSource
import org.koin.core.definition.Definition

val FilteredRecordsFlowSourceDefinition: Definition<FilteredRecordsFlowSource> = {
    FilteredRecordsFlowSource(
        get()
    )
}
