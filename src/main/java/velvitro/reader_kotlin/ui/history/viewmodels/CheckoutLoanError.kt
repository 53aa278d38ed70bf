/*
 * On a checkout failure, publishes a Content state whose error message is the throwable's
 * localized message, which may be null.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

class CheckoutLoanError(
    private val model: HistoryViewModel
) {
    suspend fun invokeSuspend(error: Throwable) {
        model._viewState.value = HistoryViewModel.UiState.Content(
            errorMessage = error.localizedMessage
        )
    }
}
