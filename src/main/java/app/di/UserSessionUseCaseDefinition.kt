/*
 * Koin definition creating GetConfigUseCase from a single get()-resolved dependency.
 */
package app.di

import app.usecase.GetConfigUseCase
import org.koin.core.definition.Definition

val UserSessionUseCaseDefinition: Definition<GetConfigUseCase> = {
    GetConfigUseCase(
        get()
    )
}
