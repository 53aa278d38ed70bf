/*
 * Turns each emitted search result into a navigation state that targets the whole-catalog search.
 * The result is first mapped to its UI form.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.mapping.toSearchResultUi
import kotlinx.coroutines.flow.FlowCollector
import search.model.SearchResult

private class SearchNavigationCollector(
    private val viewModel: BookshelfViewModel
) : FlowCollector<SearchResult> {
    suspend fun handleNavigation(searchResult: SearchResult) {
        // Assigning value replaces any navigation state that is still pending.
        viewModel._navigationState.value = (
            BookshelfViewModel.NavigationState(
                BookshelfViewModel.NavigationTarget.SearchAllCatalog(
                    searchResult.toSearchResultUi()
                )
            )
        )
    }

    override suspend fun emit(value: SearchResult) {
        handleNavigation(value)
    }
}
