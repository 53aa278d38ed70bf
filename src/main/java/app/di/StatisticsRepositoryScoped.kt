package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.VelvitroRepository
import app.repository2.StatisticsRepository

/**
 * Builds a StatisticsRepository that wraps the VelvitroRepository the scope resolves. Call parameters
 * are not read.
 */
internal object StatisticsRepositoryScoped : (KoinScope, ParamHolder) -> StatisticsRepository {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): StatisticsRepository = StatisticsRepository(scope.get(VelvitroRepository::class))
}
