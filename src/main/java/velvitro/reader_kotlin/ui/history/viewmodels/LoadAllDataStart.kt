/*
 * Marks the start of a full load by setting the view state to Loading.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

class LoadAllDataStart (
    private val model: HistoryViewModel
) {
    suspend fun invokeSuspend() {
        model._viewState.value = HistoryViewModel.UiState.Loading
    }
}
