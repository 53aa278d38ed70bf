/*
 * Replaces the fragment adapter's whole bookmark list with each emitted state, so the adapter must
 * be initialized before collection starts.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel

class BookmarksCollector(private val fragment: BookmarksFragment) : FlowCollector<MediaPlayerViewModel.BookmarksUiState> {
    override suspend fun emit(value: MediaPlayerViewModel.BookmarksUiState) {
        fragment.adapter.replaceBookmarks(value.bookmarks)
    }
}
