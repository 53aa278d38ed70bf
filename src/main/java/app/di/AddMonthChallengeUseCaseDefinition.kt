/*
 * Koin definition that builds AddMonthChallengeUseCase over the ChallengesRepository resolved from
 * the same scope.
 */
package app.di

import app.repository2.ChallengesRepository
import org.koin.core.definition.Definition
import usecase.feed.AddMonthChallengeUseCase

internal val AddMonthChallengeUseCaseDefinition: Definition<AddMonthChallengeUseCase> = {
    AddMonthChallengeUseCase(get<ChallengesRepository>())
}
