/*
 * Holds one RSS entry: its feed and record ids plus display fields.
 */
package app.rss

data class RssItem(
    val rssId: String,
    val recordId: String,
    val title: String,
    val coverUrl: String?,
    val resourceTypes: List<String>?,
    val specialFormat: String
)
