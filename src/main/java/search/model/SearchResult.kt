package search.model

import app.library.model.LibraryRecord

/**
 * Holds a non-null total count alongside nullable records, filter facets, record ids and untyped
 * filter response entries.
 */
data class SearchResult(
    val total: Int,
    val records: List<LibraryRecord>?,
    val facets: List<SearchFilter>?,
    val recordIds: List<Int>?,
    val searchFilterResponseList: List<Any>?
)
