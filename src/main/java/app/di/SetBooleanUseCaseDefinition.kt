/*
 * Builds SetBooleanUseCase; the repository type is inferred from the named argument.
 */
package app.di

import app.usecase.SetBooleanUseCase
import org.koin.core.definition.Definition

val SetBooleanUseCaseDefinition: Definition<SetBooleanUseCase> = {
    SetBooleanUseCase(
        repository = get()
    )
}
