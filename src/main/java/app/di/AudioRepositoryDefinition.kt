package app.di

import app.usecase.whatsnew.ShouldShowWhatsNew
import org.koin.core.definition.Definition

/**
 * Value name and built type differ; injection follows the type.
 */
val AudioRepositoryDefinition: Definition<ShouldShowWhatsNew> = {
    ShouldShowWhatsNew(
        get()
    )
}
