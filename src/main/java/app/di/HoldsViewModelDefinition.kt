/*
 * Builds a HoldsViewModel from a UI dispatcher and four use cases, each resolved by type from the
 * Koin scope; runtime parameters are not used.
 */
package app.di

import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetItemFlowUseCase
import app.usecase.GetItemsPageUseCase
import app.usecase.GetSearchResultsUseCase

/**
 * Argument order must match the HoldsViewModel constructor.
 */
val holdsViewModelDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    HoldsViewModel(
      scope.get<UiDispatcher>(),
      scope.get<GetItemsPageUseCase>(),
      scope.get<GetItemFlowUseCase>(),
      scope.get<GetSearchResultsUseCase>(),
      scope.get<FetchRecordsUseCase>(),
    )
  }
