/*
 * Opens each emitted record without the data check by first converting it to its UI form; null
 * emissions are skipped.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.quanerel.LoanRecord
import mapping.toUi
import kotlinx.coroutines.flow.FlowCollector

internal class OpenLoanWithoutCheckCollector(private val model: BookshelfViewModel) : FlowCollector<LoanRecord?> {
    override suspend fun emit(value: LoanRecord?) {
        value?.let {
            model.openLoanWithoutDataChecking(it.toUi())
        }
    }
}
