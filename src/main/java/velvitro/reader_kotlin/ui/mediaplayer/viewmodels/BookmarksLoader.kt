/*
 * Marks bookmarks as loading; BookmarksCollector clears the flag when a list arrives.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import kotlinx.coroutines.flow.update

class BookmarksLoader(private val model: MediaPlayerViewModel) {
    suspend fun load() {
        model._state.update { current ->
            current.copy(isLoadingBookmarks = true)
        }
    }
}
