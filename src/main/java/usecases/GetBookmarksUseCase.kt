package usecases

import app.quanerel.Bookmark
import app.repository2.BookmarkRepository
import kotlinx.coroutines.flow.Flow

/**
 * The bookmarks of a media resource, fetched from the server and mirrored locally by the
 * repository.
 */
class GetBookmarksUseCase(private val bookmarkRepository: BookmarkRepository) {
    fun execute(mediaId: String): Flow<List<Bookmark>> = bookmarkRepository.getBookmarks(mediaId)
}
