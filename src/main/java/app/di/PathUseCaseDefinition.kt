/*
 * Builds PathUseCase; Koin infers its dependency's type from the constructor.
 */
package app.di

import org.koin.core.definition.Definition
import search.usecase.PathUseCase

val PathUseCaseDefinition: Definition<PathUseCase> = {
    PathUseCase(
        get()
    )
}
