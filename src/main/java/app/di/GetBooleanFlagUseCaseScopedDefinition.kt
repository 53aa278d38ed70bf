/*
 * Koin definition that builds GetBooleanFlagUseCase over the PatronRepository resolved from the
 * same scope.
 */
package app.di

import app.usecase.GetBooleanFlagUseCase
import app.repository2.PatronRepository
import org.koin.core.definition.Definition

internal val GetBooleanFlagUseCaseScopedDefinition: Definition<GetBooleanFlagUseCase> = {
    GetBooleanFlagUseCase(get<PatronRepository>())
}
