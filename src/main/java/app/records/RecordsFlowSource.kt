/*
 * Returns the repository's Flow for one user's suggestion id with null emissions dropped, so
 * collectors receive only PurchaseSuggestion values.
 */
package app.records

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import app.library.model.PurchaseSuggestion

class RecordsFlowSource(private val repository: VelvitroRepository) {

    fun observeRecords(userId: String, suggestionId: Int): Flow<PurchaseSuggestion> {
        return repository.deletePurchaseSuggestion(userId, suggestionId).filterNotNull()
    }
}
