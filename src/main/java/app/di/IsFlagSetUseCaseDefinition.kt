/*
 * Builds IsFlagSetUseCase; its one dependency's type comes from the constructor.
 */
package app.di

import app.usecase.IsFlagSetUseCase
import org.koin.core.definition.Definition

val IsFlagSetUseCaseDefinition: Definition<IsFlagSetUseCase> = {
    IsFlagSetUseCase(
        get()
    )
}
