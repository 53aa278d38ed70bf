package bookshelf.usecases

import data.LoansRepository
import kotlinx.coroutines.flow.Flow

class ObserveDownloadStateUseCase(
    private val repository: LoansRepository,
) {

    /**
     * Emits whatever postPendingAnnotations reports as booleans.
     */
    suspend operator fun invoke(): Flow<Boolean> = repository.postPendingAnnotations()
}
