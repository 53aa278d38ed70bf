/*
 * Koin definition that builds StatisticsViewModel from five dependencies. Each is resolved from
 * the scope by the type its constructor parameter declares, and parameters are ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsViewModel

internal object StatisticsViewModelDefinition : Function2<Scope, ParametersHolder, StatisticsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = StatisticsViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
        ,scope.get()
    )
}
