/*
 * Receives the record that is ready to open, hides the progress dialog, and then routes the record
 * to the learning URL or to a direct open, depending on the configuration.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event
import app.quanerel.LoanRecord
import kotlinx.coroutines.flow.FlowCollector

internal class OpenLoanRecordCollector(private val model: BookshelfViewModel) : FlowCollector<LoanRecord> {
    override suspend fun emit(value: LoanRecord) {
        "Record ready to be opened ${value.downloadState?.pathFile}"
        model._hideProgressDialog.value = Event(true)
        // A null configuration opens the record directly, the same as showOLEwarning being false.
        // Both direct opens pass false as the second argument, unlike the error path's fallback.
        when (val configuration = model.getConfiguration.getConfig()) {
            null -> {
                model.actionOpenRecord(value, false)
            }

            else -> {
                if (configuration.showOLEwarning) {
                    model.openURLLearning(value)
                } else {
                    model.actionOpenRecord(value, false)
                }
            }
        }
    }
}
