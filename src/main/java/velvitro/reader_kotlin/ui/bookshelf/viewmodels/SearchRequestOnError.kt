package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.common.Event
import es.velvitro.digcomp.R

/**
 * Runs when a search request fails: clears Loading and shows the error.
 */
private fun searchRequestOnError(viewModel: BookshelfViewModel, error: Throwable) {
    viewModel._viewState.value = BookshelfViewModel.ViewState.Content(emptyData = viewModel.adapter.isEmpty())
    viewModel._showErrorDialog.value = Event(R.string.REUSABLE_KEY_GENERIC_ERROR)
}
