/*
 * Returns the repository's flow of the active personal challenge; invoking it takes no arguments.
 */
package usecase.feed

import app.repository2.ChallengesRepository
import kotlinx.coroutines.flow.Flow
import app.challenges.PersonalChallenge

class ChallengeProgress(private val repository: ChallengesRepository) {

    operator fun invoke(): Flow<PersonalChallenge> = repository.getPersonalChallengesActive()
}
