/*
 * Forwards nullable page and pageSize untouched to the record repository's getHolds and returns
 * its Hold-list Flow.
 */
package app.usecase

import app.library.model.Hold
import app.repository2.RecordRepository
import kotlinx.coroutines.flow.Flow

class GetItemsPageUseCase(private val repository: RecordRepository) {
    fun getItemsPage(page: Int?, pageSize: Int?): Flow<List<Hold>> {
        return repository.getHolds(page, pageSize)
    }
}
