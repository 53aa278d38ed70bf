/*
 * Creates GetStatisticsUseCase for Koin around the StatisticsRepository resolved by type from the
 * given scope. GetStatisticsUseCase is itself one of the types that StatisticsViewModelDefinition2
 * looks up.
 */
package app.di

import app.usecase.statistics.GetStatisticsUseCase
import app.repository2.StatisticsRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `scoped` definition of [GetStatisticsUseCase]. */
internal object GetStatisticsUseCaseDefinition : Lambda<GetStatisticsUseCase>(2),
    Function2<Scope, ParametersHolder, GetStatisticsUseCase> {

    override fun invoke(scope: Scope, params: ParametersHolder): GetStatisticsUseCase {
        return GetStatisticsUseCase(scope.get(
            StatisticsRepository::class, null,
            null,
        ))
    }

}
