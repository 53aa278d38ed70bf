package valbelia

import app.repository2.ValbeLiaRepository
import kotlinx.coroutines.flow.Flow

/**
 * This use case sets the number of app starts
 * @param appStarts the number of app starts
 * @param force passed on to the repository
 * @return Flow of Unit
 */
class RecommendationFilter(
    private val valbeLiaRepository: ValbeLiaRepository
) {
    /**
     * Passes the count through unchanged with no range check, so zero or negative values reach the
     * repository.
     */
    operator fun invoke(appStarts: Int, force: Boolean = false): Flow<Unit> {
        return valbeLiaRepository.setAppStarts(appStarts, force)
    }
}
