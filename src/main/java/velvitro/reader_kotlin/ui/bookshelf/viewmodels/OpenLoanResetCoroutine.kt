/*
 * Completion handler for the open-loan flow that sets the model's openingLoan back to -1 one
 * second later on the main thread, whatever error it is given.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import android.os.Handler
import android.os.Looper
import app.quanerel.LoanRecord
import kotlinx.coroutines.flow.FlowCollector

internal class OpenLoanResetCoroutine(private val model: BookshelfViewModel) {
    suspend operator fun invoke(collector: FlowCollector<LoanRecord>, error: Throwable) {
        Handler(Looper.getMainLooper()).postDelayed({ model.openingLoan = -1 }, 1000)
    }
}
