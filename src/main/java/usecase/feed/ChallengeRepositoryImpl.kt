/*
 * Invoking returns the repository's flow of active admin challenges, passing no arguments and
 * adding no logic.
 */
package usecase.feed

import app.repository2.ChallengesRepository
import kotlinx.coroutines.flow.Flow
import app.challenges.AdminChallenges

class ChallengeRepositoryImpl(private val repository: ChallengesRepository) {

    operator fun invoke(): Flow<AdminChallenges> = repository.getAdminChallengesActive()
}
