/*
 * After a failed renewal, leaves Loading for non-empty content and sends the error to the view as
 * an event.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event

private fun renewLoanOnError(viewModel: BookshelfViewModel, error: Throwable) {
    val message = "Error renew loan $error"
    viewModel._viewState.value = BookshelfViewModel.ViewState.Content(emptyData = false)
    viewModel._showErrorRenewLoan.value = Event(error)
}
