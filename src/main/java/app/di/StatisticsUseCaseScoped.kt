package app.di

import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParamHolder
import app.repository2.AuthenticationRepository
import app.repository2.VelvitroRepository
import statistics.StatisticsUseCase

/**
 * Builds a StatisticsUseCase. Its statisticsRepository argument receives the VelvitroRepository
 * resolved from the scope, and authentication comes from AuthenticationRepository. Parameters are
 * ignored.
 */
internal object StatisticsUseCaseScoped : (KoinScope, ParamHolder) -> StatisticsUseCase {
    override fun invoke(
        scope: KoinScope,
        parameters: ParamHolder,
    ): StatisticsUseCase = StatisticsUseCase(
        statisticsRepository = scope.get(VelvitroRepository::class),
        authenticationRepository = scope.get(AuthenticationRepository::class),
    )
}
