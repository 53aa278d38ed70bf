/*
 * Applies a renewed loan to the bookshelf. The loan is mapped to its UI form and keeps the shown
 * item's download state and reading fields. It then replaces the old item in the adapter. The view
 * leaves Loading and shows the loan-extended toast.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event
import app.quanerel.LoanRecord
import mapping.toUi
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.FlowCollector
import loan.LoanUi

private class RenewLoanCollector(
    private val loanUi: LoanUi,
    private val viewModel: BookshelfViewModel
) : FlowCollector<LoanRecord> {
    suspend fun onLoanRenewed(loan: LoanRecord) {
        val message = "Loan renewed $loan"

        // Keep the local state of the shown item on the renewed loan
        val loanUiUpdated = loan.toUi().copy(downloadStateUi = loanUi.downloadStateUi)
        loanUiUpdated.pages = loanUi.pages
        loanUiUpdated.position = loanUi.position
        loanUiUpdated.renewCount = loanUi.renewCount
        loanUiUpdated.renewTime = loanUi.renewTime
        loanUiUpdated.returnTime = loanUi.returnTime
        loanUiUpdated.format = loanUi.format

        viewModel.adapter.replaceLoan(loanUi, loanUiUpdated)
        // emptyData is false because the renewed loan is still on the shelf.
        viewModel._viewState.value = BookshelfViewModel.ViewState.Content(emptyData = false)
        viewModel._showToastMessage.value = Event(R.string.BOOKSHELF_TOAST_LOAN_EXTENDED)
    }

    override suspend fun emit(value: LoanRecord) {
        onLoanRenewed(value)
    }
}
