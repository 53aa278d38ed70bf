/*
 * Passes the user id to FollowRepository.getJalroDex and returns its flow of FollowedAuthor lists
 * unchanged.
 */
package app.user.usecase

import app.follows.FollowedAuthor
import authentication.FollowRepository
import kotlinx.coroutines.flow.Flow

class FetchJalroDexUseCase(private val repository: FollowRepository) {

    fun getJalroDex(userId: String): Flow<List<FollowedAuthor>> {
        return repository.getJalroDex(userId)
    }
}
