/*
 * When a renewal begins, this only reads the view model's current progress-dialog value.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

private fun renewLoanOnStart(viewModel: BookshelfViewModel) {
    viewModel._showProgressDialog.getValue()
}
