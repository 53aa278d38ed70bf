package app.library.model

/**
 * One entry of the search history: the text the patron searched. Equal texts are the same entry,
 * so a repeated search moves to the top instead of being listed twice.
 */
data class RecentSearch(val text: String) {
    fun getQuery(): String = text
}
