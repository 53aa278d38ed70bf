/*
 * Converts RecentSearch values to and from LocalDataSource search records, passing only their text
 * or label.
 */
package app.repository2

import search.SearchHistory
import app.library.model.RecentSearch
import app.repository.LocalDataSource

class SearchHistoryRepository(
    private val localDataSource: LocalDataSource
) {

    fun clearSearchHistory() = localDataSource.clearSearches()

    fun insertSearchHistory(searchHistory: RecentSearch) {
        return localDataSource.insertSearch(searchHistory.text)
    }

    fun getSearchHistory(): List<RecentSearch> {
        return localDataSource.getSearches().map { RecentSearch(it.label) }
    }

    /**
     * Clears before inserting, so the store ends up holding just this list; an empty list leaves
     * it empty.
     */
    fun replaceSearchHistory(searchHistoryEntities: List<RecentSearch>) {
        clearSearchHistory()
        localDataSource.insertSearches(searchHistoryEntities.map {
            SearchHistory(it.text)
        })
    }
}
