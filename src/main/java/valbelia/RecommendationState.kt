package valbelia

import app.repository2.ValbeLiaRepository
import kotlinx.coroutines.flow.Flow

/**
 * This use case sets if the user wants to recommend the app
 * @param state the state of the recommendation
 * @return Flow of Unit
 */
class RecommendationState(
    private val valbeLiaRepository: ValbeLiaRepository
) {
    /**
     * Sets the flag GetUserCanRecommendApp combines with resource data and sign-up settings.
     */
    operator fun invoke(state: Boolean): Flow<Unit> {
        return valbeLiaRepository.setUserWantsToRecommendApp(state)
    }
}
