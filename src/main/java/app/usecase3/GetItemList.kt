/*
 * Exposes the repository's badge categories as a flow, passing the call straight through.
 */
package app.usecase3

import app.gamification.BadgeCategory
import app.repository2.GamificationRepository
import kotlinx.coroutines.flow.Flow

class GetItemList(private val repository: GamificationRepository) {

    fun load(): Flow<List<BadgeCategory>> = repository.loadBadges()
}
