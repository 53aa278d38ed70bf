/*
 * Koin definition creating GetStringValueUseCase, passing its resolved dependency by the
 * repository parameter name.
 */
package app.di

import app.usecase.GetStringValueUseCase
import org.koin.core.definition.Definition

val EvleNixUseCaseDefinition: Definition<GetStringValueUseCase> = {
    GetStringValueUseCase(
        repository = get()
    )
}
