/*
 * On a download failure, publishes Content with a fixed download-failure string from the view
 * model's context resources, whatever the throwable says.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

class DownloadCertificateError(
    private val model: HistoryViewModel
) {
    suspend fun invokeSuspend(error: Throwable) {
        model._viewState.value = HistoryViewModel.UiState.Content(
            errorMessage = model.getContext()
                .getString(es.velvitro.digcomp.R.string.ERROR_DOWNLOAD_FAILURE)

        )
    }
}
