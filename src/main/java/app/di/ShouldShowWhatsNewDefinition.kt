/*
 * Koin definition supplying ShouldShowWhatsNew one dependency inferred by type.
 */
package app.di

import app.usecase.whatsnew.ShouldShowWhatsNew
import org.koin.core.definition.Definition

val ShouldShowWhatsNewDefinition: Definition<ShouldShowWhatsNew> = {
    ShouldShowWhatsNew(
        get()
    )
}
