/*
 * Sets the history view model's shared view state to Loading when invoked.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

class CheckoutLoanSuccess(
    private val model: HistoryViewModel

) {
    suspend fun invokeSuspend() {
        model._viewState.value = HistoryViewModel.UiState.Loading
    }
}
