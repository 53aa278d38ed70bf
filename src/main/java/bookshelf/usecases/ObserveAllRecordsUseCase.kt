package bookshelf.usecases

import data.LoansRepository
import kotlinx.coroutines.flow.Flow
import app.quanerel.LoanRecord

class ObserveAllRecordsUseCase(
    private val repository: LoansRepository,
) {

    /**
     * Reads loans through getLocalLoans, with no user filter applied.
     */
    operator fun invoke(): Flow<List<LoanRecord>> = repository.getLocalLoans()
}
