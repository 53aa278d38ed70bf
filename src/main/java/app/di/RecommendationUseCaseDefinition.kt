package app.di

import app.repository2.ValbeLiaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import valbelia.GetUserCanRateApp as RecommendationUseCase

/**
 * Shares the unqualified ValbeLiaRepository binding with RecommendationState. Caller
 * parameters are ignored.
 */
val RecommendationUseCaseDefinition:
            Scope.(ParametersHolder) -> RecommendationUseCase =
                {
                    RecommendationUseCase(
                        get(
                            clazz = ValbeLiaRepository::class,
                            qualifier = null,
                            parameters = null
                        ),
                    )
                }
