/*
 * Error handler for the learning-URL flow that hides the progress dialog and falls back to opening
 * the record directly with false, so a failed URL lookup still opens the loan.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event
import app.quanerel.LoanRecord
import kotlinx.coroutines.flow.FlowCollector

internal class OpenUrlLearningErrorCoroutine(private val model: BookshelfViewModel, private val loanRecord: LoanRecord) {
    suspend operator fun invoke(collector: FlowCollector<String>, error: Throwable) {
        model._hideProgressDialog.value = Event(true)
        model.actionOpenRecord(loanRecord, false)
    }
}
