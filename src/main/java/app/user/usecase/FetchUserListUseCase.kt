package app.user.usecase

import app.follows.FollowedAuthor
import authentication.FollowRepository
import kotlinx.coroutines.flow.Flow

class FetchUserListUseCase(private val repository: FollowRepository) {

    /**
     * Returns the user's list as followed-author items, delegated unchanged to the repository.
     */
    fun getUserList(userId: String): Flow<List<FollowedAuthor>> {
        return repository.unFollowAllAuthors(userId)
    }
}
