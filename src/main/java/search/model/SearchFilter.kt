package search.model

/**
 * Groups a filter's name and label with its list of values, each of which may be null.
 */
data class SearchFilter(val name: String?, val label: String?, val values: List<SearchFilterValue>?)
