/*
 * Builds GetUserNameUseCase; the dependency type is inferred from its constructor.
 */
package app.di

import app.usecase.user.GetUserNameUseCase
import org.koin.core.definition.Definition

val GetUserNameUseCaseDefinition: Definition<GetUserNameUseCase> = {
    GetUserNameUseCase(
        get()
    )
}
