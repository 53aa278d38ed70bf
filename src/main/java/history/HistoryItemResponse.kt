package history

import com.google.gson.annotations.SerializedName

/**
 * A record in the patron's reading history: when it was read (epoch milliseconds), the checkout
 * it was read through, whether the patron rated it and the review left, and whether it is a
 * favourite.
 */
data class HistoryItemResponse(
    @SerializedName("id") val id: String,
    @SerializedName("recordId") val recordId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("author") val author: String?,
    @SerializedName("format") val format: String?,
    @SerializedName("specialFormat") val specialFormat: String?,
    @SerializedName("startDate") val startDate: Long?,
    @SerializedName("endDate") val endDate: Long?,
    @SerializedName("cover") val cover: String?,
    @SerializedName("isbn") val isbn: String?,
    @SerializedName("checkout") val checkout: HistoryCheckoutResponse?,
    @SerializedName("type") val type: String?,
    @SerializedName("rated") val rated: Boolean?,
    @SerializedName("review") val review: HistoryReviewResponse?,
    @SerializedName("isFavorite") val isFavorite: Boolean
)
