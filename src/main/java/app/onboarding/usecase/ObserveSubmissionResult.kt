/*
 * Hands back the repository's skipResponses flow unchanged; its Unit values carry no data beyond
 * their arrival.
 */
package app.onboarding.usecase

import app.repository2.OnboardingRepository
import kotlinx.coroutines.flow.Flow

class ObserveSubmissionResult(private val repository: OnboardingRepository) {

    operator fun invoke(): Flow<Unit> {
        return repository.skipResponses()
    }
}
