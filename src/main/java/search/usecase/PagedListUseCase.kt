package search.usecase

import app.library.model.RecordHistory
import app.repository2.HistoryRepository
import kotlinx.coroutines.flow.Flow

/**
 * Requests one page of record history by page number and page size, returning the history
 * repository's flow directly without filtering or transforming it.
 */
class PagedListUseCase(private val localStorage: HistoryRepository) {
    fun getPage(page: Int, pageSize: Int): Flow<List<RecordHistory>> {
        return localStorage.getHistoryList(page, pageSize)
    }
}
