/*
 * Maps a data-load failure to a Content state carrying the throwable's localized message.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

class LoadDataFailed(
    private val model: HistoryViewModel
) {
        suspend fun invokeSuspend(error: Throwable) {
        // With zero adapter items the state also sets isEmptyData; with any items it carries only
        // the message.
        if (model.adapter.itemCount == 0) {
            model._viewState.value = HistoryViewModel.UiState.Content(
                isEmptyData = true,
                errorMessage = error.localizedMessage
            )
        } else {
            model._viewState.value = HistoryViewModel.UiState.Content(
                errorMessage = error.localizedMessage
            )
        }
    }
}
