/*
 * When collected, this flow first saves each bookmark that is waiting to sync. Then it uploads and
 * deletes each bookmark that is waiting for deletion. It emits nothing and only completes.
 */
package statistics

import app.repository2.BookmarkRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SendPendingBookmarksUseCase(
    private val repository: BookmarkRepository
) {
    operator fun invoke(): Flow<Unit> = flow {
        repository.getLocalBookmarksToSync()
            .forEach { repository.saveBookmark(it) }

        repository.getLocalBookmarksToDelete()
            .forEach {
                repository.uploadBookmark(it)
                repository.deleteBookmark(it)
            }
    }
}
