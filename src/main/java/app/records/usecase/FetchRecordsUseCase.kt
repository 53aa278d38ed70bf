package app.records.usecase

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import search.model.SearchResult

class FetchRecordsUseCase(private val repository: VelvitroRepository) {

    /**
     * The empty string is passed as the search query; page and availability filter are forwarded
     * as given.
     */
    fun getRecords(page: Int, isAvailable: Boolean = false): Flow<SearchResult> {
        return repository.requestEmptySearch(page, "", isAvailable)
    }
}
