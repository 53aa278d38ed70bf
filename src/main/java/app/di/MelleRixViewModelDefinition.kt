package app.di

import dispatchers.UiDispatcher
import app.records.FilteredRecordsFlowSource
import app.records.RecordsFlowSource
import app.usecase.GetStringValueUseCase
import velvitro.reader_kotlin.ui.melleRix.viewmodels.MelleRixViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// viewModel definition
internal val MelleRixViewModelDefinition:
        Function2<Scope, ParametersHolder, MelleRixViewModel> =
    { scopeArg, _ ->
        MelleRixViewModel(
            uiDispatcher = scopeArg.get(UiDispatcher::class, null, null),
            getPurchasesSuggestions =
                scopeArg.get(FilteredRecordsFlowSource::class, null, null),
            getLocalUserId = scopeArg.get(GetStringValueUseCase::class, null, null),
            deletePurchaseSuggestion = scopeArg.get(RecordsFlowSource::class, null, null))
    }
