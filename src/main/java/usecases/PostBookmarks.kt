/*
 * Saves a bookmark remotely, then stores it locally and emits the saved result, all on the IO
 * dispatcher. If anything upstream throws, a local copy carrying the current user id and a
 * pending-sync flag is stored, and the original bookmark is emitted instead.
 */
package usecases

import app.repository2.BookmarkRepository
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.quanerel.Bookmark

class PostBookmarks(private val bookmarkRepository: BookmarkRepository) {
    fun postBookmark(bookmark: Bookmark): Flow<Bookmark> {
        return flow {
            val savedBookmark = bookmarkRepository.saveBookmark(bookmark)
            // The local copy is written from the passed bookmark, not from savedBookmark.
            bookmarkRepository.updateLocalBookmark(bookmark)
            emit(savedBookmark)
        }.catch {
            // Keep the bookmark locally, flagged for a later sync
            val failedBookmark = bookmark.copy(
                userId = bookmarkRepository.getUserId(),
                pendingSync = true
            )
            bookmarkRepository.updateLocalBookmark(failedBookmark)
            emit(bookmark)
            it.printStackTrace()
        }.flowOn(AppDispatchers.io())
    }
}
