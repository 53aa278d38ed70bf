/*
 * Builds another GetConfigUseCase in Koin, with its single dependency taken from get().
 */
package app.di

import app.usecase.GetConfigUseCase
import org.koin.core.definition.Definition

val UserSessionUseCaseV2Definition: Definition<GetConfigUseCase> = {
    GetConfigUseCase(
        get()
    )
}
