/*
 * Forwards the onDeletedCompleted flag to the repository's deletePersonalChallenge and returns its
 * Boolean flow unchanged.
 */
package usecase.feed

import app.repository2.ChallengesRepository
import kotlinx.coroutines.flow.Flow

class DeletePersonalChallengeUseCase(private val repository: ChallengesRepository) {

    operator fun invoke(onDeletedCompleted: Boolean): Flow<Boolean> =
        repository.deletePersonalChallenge(onDeletedCompleted)
}
