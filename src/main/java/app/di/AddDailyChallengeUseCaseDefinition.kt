/*
 * Koin definition that builds AddDailyChallengeUseCase over the ChallengesRepository resolved from
 * the same scope.
 */
package app.di

import app.repository2.ChallengesRepository
import org.koin.core.definition.Definition
import usecase.feed.AddDailyChallengeUseCase

internal val AddDailyChallengeUseCaseDefinition: Definition<AddDailyChallengeUseCase> = {
    AddDailyChallengeUseCase(get<ChallengesRepository>())
}
