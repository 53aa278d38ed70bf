package app.records.usecase

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import search.model.SearchResult

class FetchRecordsUseCase(private val repository: VelvitroRepository) {

    /**
     * An empty search: no facets are passed; page and the flag (the repository's extra-fields
     * switch) are forwarded as given.
     */
    fun getRecords(page: Int, isAvailable: Boolean = false): Flow<SearchResult> {
        return repository.requestEmptySearch(page, "", isAvailable)
    }
}
