package app.reading.usecase

import authentication.FollowRepository
import kotlinx.coroutines.flow.Flow
import app.model.Record2

class ObserveUserRecord(private val repository: FollowRepository) {
  /**
   * Passes the user and page straight to the bookmark store's record flow.
   */
  fun observe(userId: String, page: Int): Flow<Record2> =
    repository.followUserList(userId, page)
}
