/*
 * Builds StatisticsViewModel for Koin from five lookups by type in the scope: the UI dispatcher,
 * GetStatisticsUseCase, CatalogFilter, IsFeatureFourEnabled and GetConfigUseCase. Runtime
 * parameters are not read. The lookups run one after another, so resolution stops at the first
 * type missing from the scope.
 */
package app.di

import app.usecase.GetConfigUseCase
import app.usecase.statistics.GetStatisticsUseCase
import dispatchers.UiDispatcher
import usecases.settings.IsFeatureFourEnabled
import kotlin.jvm.internal.Lambda
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.usecase4.CatalogFilter

/** Koin `viewModel` definition of [StatisticsViewModel]. */
internal object StatisticsViewModelDefinition2 : Lambda<StatisticsViewModel>(2),
    Function2<Scope, ParametersHolder, StatisticsViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): StatisticsViewModel {
        val uiDispatcher: UiDispatcher = scope.get(UiDispatcher::class, null, null)
        val getStatisticsUseCase: GetStatisticsUseCase = scope.get(
            GetStatisticsUseCase::class,
            null, null,
        )
        val filter: CatalogFilter = scope.get(CatalogFilter::class, null, null)
        // isFF4Enabled holds the IsFeatureFourEnabled instance itself, not an evaluated flag.
        val isFF4Enabled: IsFeatureFourEnabled = scope.get(IsFeatureFourEnabled::class, null, null)
        val getConfig: GetConfigUseCase = scope.get(GetConfigUseCase::class, null, null)

        // The locals go in positionally, in the same order in which they were resolved.
        return StatisticsViewModel(
            uiDispatcher, getStatisticsUseCase, filter,
            isFF4Enabled, getConfig,
        )
    }

}
