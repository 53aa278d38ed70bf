package search.usecase

import app.library.model.RecordHistory
import app.repository2.LocalStorage
import kotlinx.coroutines.flow.Flow

class PagedListUseCase(private val repository: LocalStorage) {
    /**
     * Page and page size pass through unchanged, so their numbering rules are set by local
     * storage.
     */
    fun getPage(page: Int, pageSize: Int): Flow<List<RecordHistory>> {
        return repository.getPage(page, pageSize)
    }
}
