/*
 * Passes a user id and a map of order statuses to on/off flags straight to the repository's
 * getMelleRix and returns its Flow of purchase suggestions unchanged.
 */
package app.records

import app.repository2.VelvitroRepository
import java.util.HashMap
import kotlinx.coroutines.flow.Flow
import app.library.model.OrderStatus
import app.library.model.PurchaseSuggestion

class FilteredRecordsFlowSource(private val repository: VelvitroRepository) {

    fun observeFilteredRecords(userId: String, statuses: HashMap<OrderStatus, Boolean>): Flow<List<PurchaseSuggestion>> {
        return repository.getMelleRix(userId, statuses)
    }
}
