/*
 * Koin definition building SettingsSource from one dependency inferred by type.
 */
package app.di

import client.SettingsSource
import org.koin.core.definition.Definition

val SettingsSourceDefinition: Definition<SettingsSource> = {
    SettingsSource(
        get()
    )
}
