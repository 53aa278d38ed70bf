package app.di

import devices.UserDevices
import org.koin.core.definition.Definition

/**
 * Value name and built type differ; injection follows the type.
 */
val LoanRepositoryDefinition: Definition<UserDevices> = {
    UserDevices(
        get()
    )
}
