/*
 * Holds one favorite record; title, recordId and date are required, and every other field may be
 * null.
 */
package favorites

data class FavoriteRecord(
    val id: Int?,
    val iconId: String?,
    val date: Long,
    val author: String?,
    val format: String?,
    val physicalFormat: String?,
    val title: String,
    val specialFormat: String?,
    val coverUrl: String?,
    val recordId: String
)
