package search.usecase

import app.library.model.Hold
import app.repository2.RecordRepository
import kotlinx.coroutines.flow.Flow

/**
 * Calls requestHold on the record repository with the record id, the optional format and the
 * source string, and exposes the resulting Hold flow.
 */
class RecordUseCase(private val repository: RecordRepository) {
    fun getRecord(recordId: String, format: String?, from: String): Flow<Hold> {
        return repository.requestHold(recordId, format, from)
    }
}
