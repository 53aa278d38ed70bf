/*
 * Stores each loaded bookmark list whole and clears the loading flag that BookmarksLoader sets.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import app.quanerel.Bookmark
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BookmarksCollector(private val model: MediaPlayerViewModel) : FlowCollector<List<Bookmark>> {
    override suspend fun emit(value: List<Bookmark>) {
        model._bookmarksState.value = MediaPlayerViewModel.BookmarksUiState(value)
        // Cleared after the list is stored, so loading ends with the new list in place.
        model._state.update { current ->
            current.copy(isLoadingBookmarks = false)
        }
    }
}
