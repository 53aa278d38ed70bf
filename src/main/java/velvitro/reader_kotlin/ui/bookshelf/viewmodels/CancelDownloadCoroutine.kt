/*
 * Cancels the download of one loan by passing the loan's id to the model's cancelDownload action.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import loan.LoanUi

internal class CancelDownloadCoroutine(
    private val model: BookshelfViewModel,
    private val loanUi: LoanUi,
) {
    suspend operator fun invoke() {
        model.cancelDownload.execute(loanUi.id)

    }
}
