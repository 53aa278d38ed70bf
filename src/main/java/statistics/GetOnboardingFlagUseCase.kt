/*
 * Decides whether onboarding should run, and re-evaluates that each time the stored
 * interest-filled flag emits.
 */
package statistics

import app.config.AppConfiguration
import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import velvitro.reader.domain.login.UserInfo

class GetOnboardingFlagUseCase(private val repository: ConfigClientRepository) {

    private fun isToDoOnBoarding(
        applicationConfiguration: AppConfiguration,
        userInfo: UserInfo
    ): Boolean {
        // A missing interests config or an empty question list means there is nothing to ask, so
        // onboarding is skipped.
        val formQuestions =
            applicationConfiguration.userInterests?.formQuestionDTOList ?: return false
        if (formQuestions.isNullOrEmpty()) return false
        return !userInfo.interestsFilled
    }

    operator fun invoke(
        userInfo: UserInfo,
        configuration: AppConfiguration
    ): Flow<Boolean> {
        // Onboarding needs both the stored flag and userInfo.interestsFilled to be false, so if
        // either one says filled, the result is false.
        return repository.getInterestFilled().map { interestFilled ->
            if (!interestFilled) {
                isToDoOnBoarding(configuration, userInfo)
            } else {
                false
            }
        }
    }
}
