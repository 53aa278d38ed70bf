/*
 * Reacts to a full-load error by calling loadData again with retry enabled.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

class LoadAllDataError(
    private val model: HistoryViewModel
) {
    suspend fun invokeSuspend() {
        model.loadData(withRetry = true)
    }
}
