/*
 * Streams a user's loan record lists. A null userId falls back to the current user id, read once
 * when invoke is called.
 */
package bookshelf.usecases

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import app.quanerel.LoanRecord

class ObserveRecordsUseCase(
    private val repository: VelvitroRepository,
) {
    operator fun invoke(userId: String?): Flow<List<LoanRecord>> {
        return repository.getLoansRecords(userId ?: repository.getCurrentUserId())
    }
}
