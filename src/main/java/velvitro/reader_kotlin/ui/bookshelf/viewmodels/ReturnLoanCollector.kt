/*
 * Handles a returned loan. It removes the item from the adapter, hides the progress dialog and
 * shows the returned toast. It then looks up the ISBN for the record and stops the player if it is
 * playing this loan. It shows the empty state when no loans remain.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event
import app.quanerel.LoanRecord
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.FlowCollector
import loan.LoanUi

private class ReturnLoanCollector(
    private val viewModel: BookshelfViewModel,
    private val loanUi: LoanUi
) : FlowCollector<LoanRecord> {
    suspend fun onLoanReturned(loan: LoanRecord) {
        viewModel.adapter.removeLoan(loanUi)
        viewModel._hideProgressDialog.value = Event(true)
        viewModel._showToastMessage.value = Event(R.string.BOOKSHELF_TOAST_TITLE_RETURNED)
        viewModel.getIsbnByRecordId(loan.recordId)
        // Stop the player if it is playing the returned loan
        val player = viewModel.playerStrategyHelper.getPlayer()
        val isLoanRunning = player?.getInitValues()?.checkoutId == loanUi.id
        if (isLoanRunning) {
            player?.stop()
        }
        // This is checked after removeLoan, so returning the last loan switches the view to the
        // empty state.
        if (viewModel.adapter.isEmpty()) {
            viewModel._viewState.value = BookshelfViewModel.ViewState.Content(emptyData = true)
        }
    }

    override suspend fun emit(value: LoanRecord) {
        onLoanReturned(value)
    }
}
