/*
 * Passes a challenge id and a completion flag to the repository, returning the resulting month
 * challenge flow.
 */
package usecase.feed

import app.repository2.ChallengesRepository
import kotlinx.coroutines.flow.Flow
import app.challenges.MonthChallenge

class AddMonthChallengeUseCase(private val repository: ChallengesRepository) {

    operator fun invoke(id: Int, completed: Boolean): Flow<MonthChallenge> =
        repository.addMonthChallenge(id, completed)
}
