/*
 * Builds SetFlagUseCase; Koin infers its one dependency's type from the constructor.
 */
package app.di

import app.usecase.SetFlagUseCase
import org.koin.core.definition.Definition

val SetFlagUseCaseDefinition: Definition<SetFlagUseCase> = {
    SetFlagUseCase(
        get()
    )
}
