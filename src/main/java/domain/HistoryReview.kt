package domain

/**
 * The review the patron left on a history record; rating is null when the patron gave none.
 */
data class HistoryReview(
    val comment: String,
    val rating: Int?
)
