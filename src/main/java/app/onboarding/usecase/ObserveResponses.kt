package app.onboarding.usecase

import app.repository2.OnboardingRepository
import kotlinx.coroutines.flow.Flow
import model.onboarding.OnboardingResponse

class ObserveResponses(private val onboardingRepository: OnboardingRepository) {

    /**
     * The patron's stored answers, as the repository reads them.
     */
    operator fun invoke(): Flow<List<OnboardingResponse>> {
        return onboardingRepository.getResponses()
    }
}
