package app.di

import app.repository2.StatisticsRepository
import org.koin.core.scope.Scope
import statistics.SendPendingStatisticsUseCase

internal object SendPendingStatisticsUseCaseFactory : (@ParameterName(name = "scope") Scope, @ParameterName(name = "params") kz.a_2) -> SendPendingStatisticsUseCase {
  /**
   * Resolves StatisticsRepository from the scope; no injection parameters are read when building
   * this use case.
   */
  override fun invoke(p1: Scope, p2: kz.a_2): SendPendingStatisticsUseCase =
      SendPendingStatisticsUseCase(p1.get<StatisticsRepository>(null, null))
}
