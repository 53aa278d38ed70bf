/*
 * Wraps the scope's StatisticsRepository in a SendPendingStatisticsUseCase, resolved without
 * qualifier or parameters. The params holder passed in is ignored.
 */
package app.di

import app.repository2.StatisticsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import statistics.SendPendingStatisticsUseCase

internal object SendPendingStatisticsUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") ParametersHolder) -> SendPendingStatisticsUseCase {
  override fun invoke(p1: Scope, p2: ParametersHolder): SendPendingStatisticsUseCase =
      SendPendingStatisticsUseCase(p1.get<StatisticsRepository>(null, null))
}
