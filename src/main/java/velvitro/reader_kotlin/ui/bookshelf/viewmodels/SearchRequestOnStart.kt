/*
 * Puts the bookshelf into Loading when a search request starts.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

private fun searchRequestOnStart(viewModel: BookshelfViewModel) {
    viewModel._viewState.value = BookshelfViewModel.ViewState.Loading
}
