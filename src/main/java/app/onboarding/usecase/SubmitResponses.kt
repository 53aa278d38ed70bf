/*
 * Passes a list of onboarding answers to the repository's send call and returns its Unit flow
 * unchanged.
 */
package app.onboarding.usecase

import app.repository2.OnboardingRepository
import kotlinx.coroutines.flow.Flow
import model.onboarding.OnboardingResponse

class SubmitResponses(private val repository: OnboardingRepository) {

    operator fun invoke(responses: List<OnboardingResponse>): Flow<Unit> {
        return repository.sendResponses(responses)
    }
}
