package valbelia

import app.repository2.ValbeLiaRepository
import kotlinx.coroutines.flow.Flow

/**
 * This use case returns the number of app starts the user has had
 * @return Flow of app starts
 */
class RecommendationSource(
    private val valbeLiaRepository: ValbeLiaRepository
) {
    /**
     * Passes force to the repository unchanged and adds no transformation of its own.
     */
    operator fun invoke(force: Boolean = false): Flow<Int> {
        return valbeLiaRepository.getAppStarts(force)
    }

}
