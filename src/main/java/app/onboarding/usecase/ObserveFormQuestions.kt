/*
 * Exposes the onboarding repository's question flow as a callable use case, passing it through
 * unchanged.
 */
package app.onboarding.usecase

import app.library.model.FormQuestionDTO
import app.repository2.OnboardingRepository
import kotlinx.coroutines.flow.Flow

class ObserveFormQuestions(private val onboardingRepository: OnboardingRepository) {

    operator fun invoke(): Flow<List<FormQuestionDTO>> {
        return onboardingRepository.getQuestions()
    }
}
