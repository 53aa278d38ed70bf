/*
 * Collects each list of loan records emitted by the model's load flow. Each list is converted to
 * UI items and handed to the model's adapter. Automatic downloads are checked only while a
 * connection is available. Last, the view state is switched to content.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.quanerel.LoanRecord
import mapping.toUi
import kotlinx.coroutines.flow.FlowCollector

internal class LoadDataCollector(private val model: BookshelfViewModel) : FlowCollector<List<LoanRecord>> {
    override suspend fun emit(value: List<LoanRecord>) {
        val listRecordsUi = value.map { it.toUi() }

        model.adapter.setLoans(listRecordsUi)
        if (model.isConnectionAvailable()) {
            model.checkAutomaticallyDownloadBySettings(listRecordsUi)
        }

        // Content carries whether the list was empty, so an emission of zero records yields
        // Content(true) and any non-empty list yields Content(false).
        model._viewState.value = BookshelfViewModel.ViewState.Content(value.isEmpty())
    }
}
