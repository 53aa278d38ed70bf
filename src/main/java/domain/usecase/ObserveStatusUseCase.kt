package domain.usecase

import app.quanerel.LoanRecord
import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow

/**
 * UseCase to check if a free record is downloaded.
 */
class ObserveStatusUseCase(
    private val repository: VelvitroRepository
) {
    /**
     * Executes the use case to check if a free record is downloaded.
     *
     * @param record The loan record to check.
     * @return True if the record is downloaded, false otherwise.
     */
    suspend fun execute(record: LoanRecord): Flow<Boolean> =
        repository.isFreeRecordDownloaded(record)
}
