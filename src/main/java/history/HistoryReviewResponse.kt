package history

import com.google.gson.annotations.SerializedName

/**
 * The review the patron left on a history record: the comment and the rating, when given.
 */
data class HistoryReviewResponse(
    @SerializedName("comment") val comment: String?,
    @SerializedName("rating") val rating: Int?
)
