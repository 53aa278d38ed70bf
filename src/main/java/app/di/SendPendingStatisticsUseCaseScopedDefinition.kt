/*
 * Builds SendPendingStatisticsUseCase around the unqualified StatisticsRepository binding, the
 * same type that StatsHelperFactory resolves.
 */
package app.di

import app.repository2.StatisticsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import statistics.SendPendingStatisticsUseCase

/**
 * The Scope receiver lambda matches the shape of Koin's Definition; its ParametersHolder argument
 * goes unused.
 */
val SendPendingStatisticsUseCaseScopedDefinition:
            Scope.(ParametersHolder) -> SendPendingStatisticsUseCase =
                {
                    SendPendingStatisticsUseCase(
                        get(
                            clazz = StatisticsRepository::class,
                            qualifier = null,
                            parameters = null
                        ),
                    )
                }
