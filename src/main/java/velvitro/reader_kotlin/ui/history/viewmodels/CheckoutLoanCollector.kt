/*
 * Acts as a flow collector that, for each emitted checkout loan, sets the history view model's
 * shared view state to NavigationLibrary.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

import app.library.model.CheckoutLoan
import kotlinx.coroutines.flow.FlowCollector

class CheckoutLoanCollector(
    private val model: HistoryViewModel
) : FlowCollector<CheckoutLoan> {
    private suspend fun updateViewState(item: CheckoutLoan) {
        model._viewState.value = HistoryViewModel.UiState.NavigationLibrary
    }


    override suspend fun emit(value: CheckoutLoan) {
        updateViewState(value)
    }
}
