package app.reading.usecase

import app.repository2.BookmarkStore
import kotlinx.coroutines.flow.Flow
import app.model.Record2

class ObserveUserRecord(private val repository: BookmarkStore) {
  /**
   * Passes the user and page straight to the bookmark store's record flow.
   */
  fun observe(userId: String, page: Int): Flow<Record2> =
    repository.observeUserRecord(userId, page)
}
