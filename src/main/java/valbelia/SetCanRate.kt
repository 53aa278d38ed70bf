package valbelia

import app.repository2.ValbeLiaRepository
import kotlinx.coroutines.flow.Flow

/**
 * This use case sets if the user can prompt to rate app
 * @param can if the user can prompt to rate app
 */
class SetCanRate(
    private val valbeLiaRepository: ValbeLiaRepository
) {
    /**
     * Sets the flag that GetUserCanRateApp combines with shouldShowRateApp.
     */
    operator fun invoke(can: Boolean): Flow<Unit> {
        return valbeLiaRepository.setUserWantsToRateApp(can)
    }
}
