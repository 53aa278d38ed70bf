/*
 * Koin definition that builds DeletePersonalChallengeUseCase over the scope's unqualified
 * ChallengesRepository and ignores caller parameters.
 */
package app.di

import app.repository2.ChallengesRepository
import usecase.feed.DeletePersonalChallengeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolution throws if no ChallengesRepository is bound, and the lookup passes no parameters on to
 * it.
 */
val DeletePersonalChallengeUseCaseDefinition:
            Scope.(ParametersHolder) -> DeletePersonalChallengeUseCase =
                {
                    DeletePersonalChallengeUseCase(
                        get(
                            clazz = ChallengesRepository::class,
                            qualifier = null,
                            parameters = null
                        ),
                    )
                }
