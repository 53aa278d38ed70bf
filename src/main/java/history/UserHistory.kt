package history

import app.library.model.AvailabilityRecord
import com.google.gson.annotations.SerializedName

/**
 * One page of the patron's loan history as the user-history endpoint sends it: the loans of the
 * page and the paging counts.
 */
data class UserHistory(
    @SerializedName("content") val content: List<UserHistoryItem>? = null,
    @SerializedName("page") val page: Int? = null,
    @SerializedName("size") val size: Int? = null,
    @SerializedName("totalElements") val totalElements: Int? = null,
    @SerializedName("totalPages") val totalPages: Int? = null
)

/**
 * A past loan in the history: the record, when it was lent and returned, how far the patron
 * read it (a percentage), the record's availability now (none once it has left the catalogue) and
 * the path of its certificate (a finished course's only).
 */
data class UserHistoryItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("recordId") val recordId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("format") val format: List<String>? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("startTime") val startTime: Long? = null,
    @SerializedName("endTime") val endTime: Long? = null,
    @SerializedName("returnDate") val returnDate: Long? = null,
    @SerializedName("progress") val progress: Double? = null,
    @SerializedName("availability") val availability: AvailabilityRecord? = null,
    @SerializedName("urlCertificate") val urlCertificate: String? = null
)
