package domain

/**
 * The checkout a history record was read through (dates in epoch milliseconds).
 */
data class HistoryCheckout(
    val id: String,
    val recordId: String?,
    val title: String?,
    val author: String?,
    val format: String?,
    val cover: String?,
    val type: String?,
    val startDate: Long?,
    val endDate: Long?,
    val isReturned: Boolean?,
    val url: String?
)
