/*
 * Koin definition giving UserDevices its one argument, resolved by type.
 */
package app.di

import devices.UserDevices
import org.koin.core.definition.Definition

val UserDevicesDefinition: Definition<UserDevices> = {
    UserDevices(
        get()
    )
}
