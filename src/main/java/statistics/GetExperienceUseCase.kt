/*
 * Exposes the repository's loan record stream for one experience id, passing it through unchanged.
 */
package statistics

import app.quanerel.LoanRecord
import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

class GetExperienceUseCase(private val repository: VelvitroRepository) {

    fun observeExperience(experienceId: String): Flow<LoanRecord> {
        return repository.getLoanByExperienceId(experienceId)
    }
}
