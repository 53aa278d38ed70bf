/*
 * Exposes the repository's ranking summary as a flow, passing the call straight through.
 */
package app.usecase3

import app.gamification.ResumeRanking
import app.repository2.GamificationRepository
import kotlinx.coroutines.flow.Flow

class GetUserItems(private val repository: GamificationRepository) {

    fun load(): Flow<ResumeRanking> = repository.getResumeRanking()
}
