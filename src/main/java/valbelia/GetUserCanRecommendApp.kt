package valbelia

import app.repository2.ValbeLiaRepository
import app.repository2.SettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * This use case returns whether the user can be asked to recommend the app
 * @return Flow of can recommend app
 */
class GetUserCanRecommendApp(
    private val settingsRepository: SettingsRepository,
    private val valbeLiaRepository: ValbeLiaRepository
) {
    operator fun invoke(): Flow<Boolean> = flow {
        // Settings are read once per collection, so later changes are not seen. Null settings
        // count as no sign-up option, making every emitted value false.
        settingsRepository.getReaderSettings().let { settings ->
            valbeLiaRepository.getUserWantsToRecommendApp().collect { userWantsToRecommend ->
                emit(
                    valbeLiaRepository.isResourcesDataAvailable() && userWantsToRecommend &&
                            (settings?.allowSignUp == true || settings?.customSignUpUrl.orEmpty().isNotEmpty())
                )
            }
        }
    }
}
