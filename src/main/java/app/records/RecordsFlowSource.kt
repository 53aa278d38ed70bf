package app.records

import data.AppRepository
import kotlinx.coroutines.flow.Flow
import app.library.model.PurchaseSuggestion

class RecordsFlowSource(private val repository: AppRepository) {

    /**
     * Emits whatever the repository call returns for this user and suggestion id, without
     * transforming it.
     */
    fun observeRecords(userId: String, suggestionId: Int): Flow<PurchaseSuggestion> {
        return repository.deletePurchaseSuggestion2(userId, suggestionId)
    }
}
