package app.user.usecase

import app.follows.FollowedAuthor
import authentication.FollowRepository
import kotlinx.coroutines.flow.Flow

class FetchUserItemsByIdsUseCase(private val repository: FollowRepository) {

    /**
     * Unfollows the authors whose ids are given, for the given user, through the repository.
     */
    fun getItemsByIds(userId: String, ids: List<String>): Flow<List<FollowedAuthor>> {
        return repository.unFollowAuthor(userId, ids)
    }
}
