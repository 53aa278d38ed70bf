/*
 * Passes a challenge id and a done flag to the repository, returning its daily challenge flow.
 */
package usecase.feed

import app.repository2.ChallengesRepository
import kotlinx.coroutines.flow.Flow
import app.challenges.DailyChallenge

class AddDailyChallengeUseCase(private val repository: ChallengesRepository) {

    operator fun invoke(id: Int, done: Boolean): Flow<DailyChallenge> =
        repository.addDailyChallenge(id, done)
}
