/*
 * Start hook for the open-loan flow that shows the progress dialog at 0, unless the loan is
 * already downloading, in which case no dialog is raised.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event
import app.quanerel.LoanRecord
import kotlinx.coroutines.flow.FlowCollector
import loan.LoanUi
import velvitro.reader_kotlin.download.DownloadState

internal class OpenLoanProgressCoroutine(private val loanUi: LoanUi, private val model: BookshelfViewModel) {
    suspend operator fun invoke(collector: FlowCollector<LoanRecord>) {
        if (loanUi.downloadStateUi !is DownloadState.Downloading) {
            model._showProgressDialog.value = Event(0)
        }
    }
}
