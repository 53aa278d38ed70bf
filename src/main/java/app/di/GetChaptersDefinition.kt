/*
 * Koin definition building GetChapters from one dependency resolved by type.
 */
package app.di

import org.koin.core.definition.Definition
import usecases.GetChapters

val GetChaptersDefinition: Definition<GetChapters> = {
    GetChapters(
        get()
    )
}
