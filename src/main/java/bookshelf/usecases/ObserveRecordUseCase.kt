/*
 * Returns the repository's flow for one record id, which may emit null values that collectors must
 * handle.
 */
package bookshelf.usecases

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import app.quanerel.LoanRecord

class ObserveRecordUseCase(
    private val repository: VelvitroRepository,
) {

    operator fun invoke(recordId: String): Flow<LoanRecord?> {
        return repository.getLoanByRecordId(recordId)
    }
}
