/*
 * Exposes score details for an optional id as a flow, forwarding the nullable id unchanged.
 */
package app.usecase3

import app.gamification.ScoreDetail
import app.repository2.GamificationRepository
import kotlinx.coroutines.flow.Flow

class SearchItems(private val repository: GamificationRepository) {

    fun search(id: String?): Flow<List<ScoreDetail>> = repository.getScoreDetails(id)
}
