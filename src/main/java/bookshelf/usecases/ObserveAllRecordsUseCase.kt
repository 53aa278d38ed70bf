/*
 * Exposes the repository's getLocalLoans flow of loan record lists to collectors unchanged.
 */
package bookshelf.usecases

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import app.quanerel.LoanRecord

class ObserveAllRecordsUseCase(
    private val repository: VelvitroRepository,
) {

    operator fun invoke(): Flow<List<LoanRecord>> = repository.getLocalLoans()
}
