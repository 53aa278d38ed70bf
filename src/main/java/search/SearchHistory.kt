package search

/**
 * One row of the SearchHistory table: the search text, which is also the row's key.
 */
data class SearchHistory(val label: String)
