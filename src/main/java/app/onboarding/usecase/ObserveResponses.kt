package app.onboarding.usecase

import app.repository2.OnboardingRepository
import kotlinx.coroutines.flow.Flow
import model.onboarding.OnboardingResponse

class ObserveResponses(private val onboardingRepository: OnboardingRepository) {

    /**
     * Exposes the repository's responses property directly instead of calling a function.
     */
    operator fun invoke(): Flow<List<OnboardingResponse>> {
        return onboardingRepository.getResponses()
    }
}
