/*
 * Builds RedeemCodeUseCase; the repository type is inferred from the named constructor argument.
 */
package app.di

import domain.usecase.RedeemCodeUseCase
import org.koin.core.definition.Definition

val RedeemCodeUseCaseDefinition: Definition<RedeemCodeUseCase> = {
    RedeemCodeUseCase(
        repository = get()
    )
}
