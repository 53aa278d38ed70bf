/*
 * When returning a loan fails, hides the progress dialog and shows the return error. If
 * isConnectionAvailable is false, it shows the no-internet message instead.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event
import es.velvitro.digcomp.R

private fun returnLoanOnError(viewModel: BookshelfViewModel, error: Throwable) {
        viewModel._hideProgressDialog.setValue(Event(true))
        if (viewModel.isConnectionAvailable()) {
            viewModel._showErrorDialog.setValue(Event(R.string.RETURN_LOAN_ERROR))
        } else {
            viewModel._showErrorDialog.setValue(
                Event(
                    R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY
                )
            )
        }
    }
