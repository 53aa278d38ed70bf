/*
 * Each time the source flow emits, replaces the bookmark list with the list given at construction,
 * then recomputes the current chapter's bookmarks from it.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import app.quanerel.Bookmark
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class BookmarkListCollector(
    private val model: MediaPlayerViewModel,
    private val list: List<Bookmark>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        model._bookmarksState.update { currentState: MediaPlayerViewModel.BookmarksUiState ->
            currentState.copy(bookmarks = list)
        }

        // Runs after the list update, so both states come from the same list.
        model._progressState.update { currentProgress ->
            currentProgress.copy(
                currentChapterBookmarks = model.getCurrentBookmarks(list)
            )
        }
    }
}
