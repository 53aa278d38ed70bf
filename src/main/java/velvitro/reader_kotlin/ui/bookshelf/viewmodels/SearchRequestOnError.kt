package velvitro.reader_kotlin.ui.bookshelf.viewmodels

/**
 * Runs when a search request fails.
 */
private fun searchRequestOnError(viewModel: BookshelfViewModel, error: Throwable) {
}
