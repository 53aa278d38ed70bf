package domain.usecase

import app.quanerel.LoanRecord
import app.repository2.VelvitroRepository

/**
 * UseCase to save a free record.
 */
class UpdateSettingUseCase(
    private val repository: VelvitroRepository
) {
    /**
     * Executes the use case to save a free record.
     *
     * @param record The loan record to save.
     */
    suspend fun execute(record: LoanRecord) = repository.saveFreeRecord(record)
}
