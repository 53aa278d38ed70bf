/*
 * Appends each newly added bookmark to the shown list, then refreshes the current chapter's
 * bookmarks from that same list so both states agree.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import app.quanerel.Bookmark
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BookmarkAddedCollector(private val model: MediaPlayerViewModel) : FlowCollector<Bookmark> {
    override suspend fun emit(value: Bookmark) {
        // Copies the current list so the list held in state is not mutated in place.
        val bookmarks = model._bookmarksState.value.bookmarks.toMutableList()
        bookmarks.add(value)
        model._bookmarksState.emit(MediaPlayerViewModel.BookmarksUiState(bookmarks))
        model._progressState.update { currentProgress ->
            currentProgress.copy(
                currentChapterBookmarks = model.getCurrentBookmarks(bookmarks)
            )
        }
    }
}
