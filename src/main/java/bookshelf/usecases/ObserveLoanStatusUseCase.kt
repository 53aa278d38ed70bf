package bookshelf.usecases

import data.LoansRepository
import kotlinx.coroutines.flow.Flow

class ObserveLoanStatusUseCase(private val repository: LoansRepository) {

    fun observeLoanStatus(statusId: Int): Flow<Boolean> {
        // The second argument is always true here; only the status id varies.
        return repository.observeLoanStatus(statusId, true)
    }
}
