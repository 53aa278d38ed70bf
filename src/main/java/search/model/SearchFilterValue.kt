package search.model

/**
 * Describes one filter value with display names, an icon id, a number, a criteria list and a
 * format flag, all nullable.
 */
data class SearchFilterValue(
    val name: String?,
    val nameToShow: String?,
    val themaName: String?,
    val iconId: String?,
    val value: Int?,
    val criteria: List<String>?,
    val isTypeFormat: Boolean?
)
