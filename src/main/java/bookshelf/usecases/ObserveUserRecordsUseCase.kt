/*
 * Returns the LoanRecord flow from repository.renewLoan, passing the user id and page through
 * unchanged.
 */
package bookshelf.usecases

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import app.quanerel.LoanRecord

class ObserveUserRecordsUseCase(
    private val repository: VelvitroRepository,
) {

    operator fun invoke(userId: String, page: Int): Flow<LoanRecord> {
        return repository.renewLoan(userId, page)
    }
}
