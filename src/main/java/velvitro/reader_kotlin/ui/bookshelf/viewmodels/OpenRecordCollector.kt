/*
 * Turns the URL found for a loan record into the view model's open action, and hides the progress
 * dialog first in every case.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event
import app.quanerel.LoanRecord
import kotlinx.coroutines.flow.FlowCollector

private class OpenRecordCollector(
    private val viewModel: BookshelfViewModel,
    private val record: LoanRecord
) : FlowCollector<String?> {
    suspend fun handleSearch(url: String?) {
        viewModel._hideProgressDialog.setValue(Event(true))
        // A null URL opens the record unchanged, with false as the flag.
        if (url == null) {
            viewModel.actionOpenRecord(record, false)
        } else if (url.length == 0) {
            // An empty URL means the record cannot be opened here
            viewModel._showOLEWarning.setValue(Event(true))
        } else {
            // The safe call leaves a null downloadState null; the opened copy also carries the URL
            // as downloadUrl.
            record.downloadState = record.downloadState?.copy(
                nubePlayerUrl = url
            )
            viewModel.actionOpenRecord(record.copy(downloadUrl = url), true)
        }
    }

    override suspend fun emit(value: String?) {
        handleSearch(value)
    }
}
