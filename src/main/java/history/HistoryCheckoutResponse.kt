package history

import com.google.gson.annotations.SerializedName

/**
 * The checkout a history record was read through: its dates (epoch milliseconds), whether it has
 * been returned and the url of its content.
 */
data class HistoryCheckoutResponse(
    @SerializedName("id") val id: String,
    @SerializedName("recordId") val recordId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("author") val author: String?,
    @SerializedName("format") val format: String?,
    @SerializedName("cover") val cover: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("startDate") val startDate: Long?,
    @SerializedName("endDate") val endDate: Long?,
    @SerializedName("isReturned") val isReturned: Boolean?,
    @SerializedName("url") val url: String?
)
