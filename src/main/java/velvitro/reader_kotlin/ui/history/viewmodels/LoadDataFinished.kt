/*
 * Picks the loading state from the view model's nextPage: 0 gives Loading, any other value, such
 * as 20, gives PaginationLoading.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

class LoadDataFinished (
    private val model: HistoryViewModel
) {
    suspend fun invokeSuspend() {
        if (model.nextPage == 0) {
            model._viewState.value = HistoryViewModel.UiState.Loading
        } else {
            model._viewState.value = HistoryViewModel.UiState.PaginationLoading
        }
    }
}
