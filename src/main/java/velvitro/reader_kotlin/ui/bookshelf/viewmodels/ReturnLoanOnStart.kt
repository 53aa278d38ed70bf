/*
 * When a loan return begins, shows the progress dialog with the return-loan spinner label.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event
import es.velvitro.digcomp.R

private fun returnLoanOnStart(viewModel: BookshelfViewModel) {
    viewModel._showProgressDialog.setValue(Event(R.string.STRING_MENU_SPINNER_RETURN_LOAN_LABEL))
}
