package app.di

import app.repository2.ValbeLiaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import valbelia.RecommendationState

/**
 * RecommendationState and GetUserCanRateApp both resolve the same unqualified
 * ValbeLiaRepository binding. Caller parameters are ignored.
 */
val RecommendationStateDefinition: Scope.(ParametersHolder) -> RecommendationState =
                {
                    RecommendationState(
                        get(
                            clazz = ValbeLiaRepository::class,
                            qualifier = null,
                            parameters = null
                        ),
                    )
                }
