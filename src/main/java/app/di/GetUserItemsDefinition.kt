/*
 * Builds GetUserItems; Koin infers the dependency type from its constructor.
 */
package app.di

import app.usecase3.GetUserItems
import org.koin.core.definition.Definition

val GetUserItemsDefinition: Definition<GetUserItems> = {
    GetUserItems(
        get()
    )
}
