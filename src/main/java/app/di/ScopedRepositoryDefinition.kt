/*
 * Despite its repository-style name, this definition returns a GetStatisticsUseCase that wraps the
 * StatisticsRepository resolved without a qualifier. The result type, not the name, decides which
 * lookups it can satisfy.
 */
package app.di

import app.usecase.statistics.GetStatisticsUseCase
import app.repository2.StatisticsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ScopedRepositoryDefinition: Scope.(ParametersHolder) -> GetStatisticsUseCase =
                {
                    GetStatisticsUseCase(
                        get(
                            clazz = StatisticsRepository::class,
                            qualifier = null,
                            parameters = null
                        ),
                    )
                }
