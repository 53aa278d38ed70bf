/*
 * Removes one bookmark by position from a copy of the list and applies the copy once the delete
 * flow emits.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import app.quanerel.Bookmark

class BookmarkDeleter(
    private val list: List<Bookmark>,
    private val index: Int,
    private val model: MediaPlayerViewModel,
    private val bookmark: Bookmark
) {
    suspend fun delete() {
        val updatedList = list.toMutableList()
        // index must lie within list, or removeAt throws.
        updatedList.removeAt(index)
        model.deleteBookmark.invoke(bookmark)
            .collect(BookmarkListCollector(model, updatedList))
    }
}
