package app.di

import dispatchers.UiDispatcher
import app.usecase3.GetUserItems
import velvitro.reader_kotlin.ui.gamification.viewmodels.ResumeRankingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// viewModel definition
internal val ResumeRankingViewModelDefinition:
        Function2<Scope, ParametersHolder, ResumeRankingViewModel> =
    { scopeArg, _ ->
        ResumeRankingViewModel(
            uiDispatcher = scopeArg.get(UiDispatcher::class, null, null),
            getResumeRanking = scopeArg.get(GetUserItems::class, null, null))
    }
