package search.usecase

import app.repository2.HistoryRepository
import kotlinx.coroutines.flow.Flow

/**
 * Forwards the record ids and timestamp to getConsumptionTime and returns the repository's flow of
 * maps from string keys to long values, unchanged.
 */
class RecordCountUseCase(private val localStorage: HistoryRepository) {
    fun getRecordCounts(recordIds: List<String>, timestamp: Long): Flow<HashMap<String, Long>> {
        return localStorage.getConsumptionTime(recordIds, timestamp)
    }
}
