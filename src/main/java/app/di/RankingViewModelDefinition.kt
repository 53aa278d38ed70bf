/*
 * Creates a RankingViewModel whose only dependency, the UI dispatcher, is resolved from the Koin
 * scope.
 */
package app.di

import dispatchers.UiDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.gamification.viewmodels.RankingViewModel

internal class RankingViewModelDefinition : Function2<Scope, ParametersHolder, RankingViewModel> {
    /**
     * Each invocation returns a new view model, and Koin's get throws if UiDispatcher is
     * undefined.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RankingViewModel {
        return RankingViewModel(
            uiDispatcher = scope.get<UiDispatcher>()
        )
    }
}
