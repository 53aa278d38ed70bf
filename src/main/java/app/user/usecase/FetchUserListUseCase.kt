package app.user.usecase

import app.follows.FollowedAuthor
import authentication.FollowRepository
import kotlinx.coroutines.flow.Flow

class FetchUserListUseCase(private val repository: FollowRepository) {

    /**
     * Unfollows all the user's followed authors through the repository (FollowRepository.unFollowAllAuthors).
     */
    fun getUserList(userId: String): Flow<List<FollowedAuthor>> {
        return repository.unFollowAllAuthors(userId)
    }
}
