/*
 * Error handler with the load flow's signature; it receives the collector and the thrown error and
 * leaves the view state untouched.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.quanerel.LoanRecord
import kotlinx.coroutines.flow.FlowCollector

internal class LoadDataErrorCoroutine {
    suspend operator fun invoke(collector: FlowCollector<List<LoanRecord>>, error: Throwable) {
        // Load errors are ignored
    }
}
