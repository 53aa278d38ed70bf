/*
 * Calls the record repository's cancelHold with the given id and returns its Hold Flow.
 */
package app.usecase

import app.library.model.Hold
import app.repository2.RecordRepository
import kotlinx.coroutines.flow.Flow

class GetItemFlowUseCase(private val repository: RecordRepository) {
    fun getItemFlow(id: String): Flow<Hold> {
        return repository.cancelHold(id)
    }
}
