/*
 * Supplies StatsHelper by resolving StatisticsRepository and VelvitroRepository from the calling
 * scope and passing them to the constructor in that order.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.VelvitroRepository
import app.repository2.StatisticsRepository
import app.stats.StatsHelper

/**
 * Koin definition building StatsHelper from statistics and Velvitro repositories.
 */
object StatsHelperFactory: Function2<Scope, ParametersHolder, StatsHelper> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): StatsHelper {
        // The lookups run in this order, so a missing StatisticsRepository binding fails before
        // VelvitroRepository is looked up.
        val repository = scope.get<StatisticsRepository>()
        val velvitroRepository = scope.get<VelvitroRepository>()
        return StatsHelper(repository, velvitroRepository)
    }
}
