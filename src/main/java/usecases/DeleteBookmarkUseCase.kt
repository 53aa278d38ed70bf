package usecases

import app.quanerel.Bookmark
import app.repository2.BookmarkRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Deletes a bookmark through the repository and emits once it is done.
 */
class DeleteBookmarkUseCase(private val bookmarkRepository: BookmarkRepository) {
    operator fun invoke(bookmark: Bookmark): Flow<Unit> = flow {
        bookmarkRepository.deleteBookmark(bookmark)
        emit(Unit)
    }
}
