/*
 * Koin definition that creates SetClientLibraryUseCase with its one dependency taken from the
 * container.
 */
package app.di

import app.login.usecase.SetClientLibraryUseCase
import org.koin.core.definition.Definition

val SetClientLibraryUseCaseDefinition: Definition<SetClientLibraryUseCase> = {
    SetClientLibraryUseCase(
        get()
    )
}
