package app.di

import app.repository2.ValbeLiaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import valbelia.GetUserCanRateApp

/**
 * Shares the unqualified ValbeLiaRepository binding with RecommendationState. Caller
 * parameters are ignored.
 */
val GetUserCanRateAppDefinition:
            Scope.(ParametersHolder) -> GetUserCanRateApp =
                {
                    GetUserCanRateApp(
                        get(
                            clazz = ValbeLiaRepository::class,
                            qualifier = null,
                            parameters = null
                        ),
                    )
                }
