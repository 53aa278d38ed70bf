package usecases

import app.quanerel.Bookmark
import app.repository2.BookmarkRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Deletes a bookmark: kept on the device marked for deletion, then sent to the library as
 * SendPendingBookmarksUseCase sends a marked one (uploadBookmark); one the library could not take
 * stays marked for that use case. Emits once it is done.
 */
class DeleteBookmarkUseCase(private val bookmarkRepository: BookmarkRepository) {
    operator fun invoke(bookmark: Bookmark): Flow<Unit> = flow {
        bookmarkRepository.deleteBookmark(bookmark)
        bookmarkRepository.uploadBookmark(bookmark)
        emit(Unit)
    }.catch {
        it.printStackTrace()
        emit(Unit)
    }
}
