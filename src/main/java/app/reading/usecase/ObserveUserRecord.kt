/*
 * Delegates to FollowRepository.followUserList with the user id and page, returning its Flow
 * directly.
 */
package app.reading.usecase

import authentication.FollowRepository
import kotlinx.coroutines.flow.Flow
import app.model.UserReadingList

class ObserveUserRecord(private val repository: FollowRepository) {
  fun observe(userId: String, page: Int): Flow<UserReadingList> =
    repository.followUserList(userId, page)
}
