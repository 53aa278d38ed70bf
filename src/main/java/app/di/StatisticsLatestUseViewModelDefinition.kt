package app.di

import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsLatestUseViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// viewModel definition
internal val StatisticsLatestUseViewModelDefinition:
        Function2<Scope, ParametersHolder, StatisticsLatestUseViewModel> =
    { scopeArg, _ ->
        StatisticsLatestUseViewModel(
            uiDispatcher = scopeArg.get(UiDispatcher::class, null, null))
    }
