/*
 * Builds a GetRecordUseCase in Koin, passing its single dependency from get().
 */
package app.di

import bookshelf.usecases.GetRecordUseCase
import org.koin.core.definition.Definition

val BookRepositoryV2Definition: Definition<GetRecordUseCase> = {
    GetRecordUseCase(
        get()
    )
}
