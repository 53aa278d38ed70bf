/*
 * Gives GetOnboardingFlagUseCase the ConfigClientRepository, resolved by type and without a
 * qualifier from the current scope.
 */
package app.di

import app.repository2.ConfigClientRepository
import org.koin.core.definition.Definition
import statistics.GetOnboardingFlagUseCase

internal val GetOnboardingFlagUseCaseDefinition: Definition<GetOnboardingFlagUseCase> = {
    GetOnboardingFlagUseCase(get<ConfigClientRepository>())
}
