/*
 * Koin definition that wires a GetEntriesFlowUseCase with one get()-resolved dependency.
 */
package app.di

import app.usecase.GetEntriesFlowUseCase
import org.koin.core.definition.Definition

val GetEntriesFlowUseCaseDefinition: Definition<GetEntriesFlowUseCase> = {
    GetEntriesFlowUseCase(
        get()
    )
}
