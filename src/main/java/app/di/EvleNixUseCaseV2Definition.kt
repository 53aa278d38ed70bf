package app.di

import app.usecase.GetStringValueUseCase
import org.koin.core.definition.Definition

/**
 * Same type as EvleNixUseCaseDefinition; registering both needs distinct qualifiers.
 */
val EvleNixUseCaseV2Definition: Definition<GetStringValueUseCase> = {
    GetStringValueUseCase(
        repository = get()
    )
}
