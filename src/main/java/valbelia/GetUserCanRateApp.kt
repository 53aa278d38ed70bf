package valbelia

import app.repository2.ValbeLiaRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * This use case returns whether the user can be asked to rate the app
 * @return Flow of can rate app
 */
class GetUserCanRateApp(
    private val valbeLiaRepository: ValbeLiaRepository
) {
    operator fun invoke(): Flow<Boolean> = flow {
        // shouldShowRateApp is asked again on every emission, and both conditions must hold for
        // true.
        valbeLiaRepository.getUserWantsToRateApp().collect { userWantsToRate ->
            emit(valbeLiaRepository.shouldShowRateApp() && userWantsToRate)
        }
    }
}
