/*
 * Requests one page of challenge history; called without arguments, it asks for page 1 with 8
 * entries.
 */
package usecase.feed

import app.repository2.ChallengesRepository
import kotlinx.coroutines.flow.Flow
import app.challenges.ChallengeHistory

class ChallengeLoader(private val repository: ChallengesRepository) {

    operator fun invoke(
        page: Int = 1,
        pageSize: Int = 8
    ): Flow<ChallengeHistory> = repository.getChallengesHistory(page, pageSize)
}
