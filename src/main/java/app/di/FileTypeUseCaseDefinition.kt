/*
 * Koin definition building FileTypeUseCase from one dependency resolved by type.
 */
package app.di

import org.koin.core.definition.Definition
import search.usecase.FileTypeUseCase

val FileTypeUseCaseDefinition: Definition<FileTypeUseCase> = {
    FileTypeUseCase(
        get()
    )
}
