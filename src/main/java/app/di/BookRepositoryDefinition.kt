/*
 * Koin definition creating a GetRecordUseCase from one dependency resolved by get().
 */
package app.di

import bookshelf.usecases.GetRecordUseCase
import org.koin.core.definition.Definition

val BookRepositoryDefinition: Definition<GetRecordUseCase> = {
    GetRecordUseCase(
        get()
    )
}
