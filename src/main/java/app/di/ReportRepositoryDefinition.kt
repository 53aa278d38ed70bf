package app.di

import client.SettingsSource
import org.koin.core.definition.Definition

/**
 * Value name and built type differ; injection follows the type.
 */
val ReportRepositoryDefinition: Definition<SettingsSource> = {
    SettingsSource(
        get()
    )
}
