/*
 * Passes the show-recommendations flag to PatronRepository and returns its Boolean flow.
 */
package app.usecase

import app.repository2.PatronRepository
import kotlinx.coroutines.flow.Flow

class FlagUseCase(
    private val repository: PatronRepository
) {
    fun execute(enabled: Boolean): Flow<Boolean> {
        return repository.postPatronsShowRecommendations(enabled)
    }
}
