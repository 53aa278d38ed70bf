package domain

/**
 * A record in the patron's reading history: when it was read (epoch milliseconds), the checkout
 * it was read through, the rating and review the patron left and whether it is a favourite.
 */
data class HistoryItem(
    val id: String,
    val recordId: String?,
    val title: String?,
    val author: String?,
    val format: String?,
    val specialFormat: String?,
    val startDate: Long,
    val endDate: Long,
    val cover: String?,
    val isbn: String?,
    val publisher: String? = null,
    val checkout: HistoryCheckout? = null,
    val type: String? = null,
    val returnDate: Long? = null,
    val rated: Boolean = false,
    val review: HistoryReview? = null,
    val isFavorite: Boolean = false
)
