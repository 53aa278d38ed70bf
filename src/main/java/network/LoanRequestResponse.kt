package network

import com.google.gson.annotations.SerializedName

/** A loan request (a title asked for from another library) as the server sends it. */
data class LoanRequestResponse(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?,
    @SerializedName("author") val author: String?,
    @SerializedName("cover") val cover: String?,
    @SerializedName("availableCopies") val availableCopies: Int?,
    @SerializedName("format") val format: String?,
    @SerializedName("resourceType") val resourceType: String?,
    @SerializedName("startDate") val startDate: Long?,
    @SerializedName("isAvailable") val isAvailable: Boolean?,
    @SerializedName("endDate") val endDate: Long?,
    @SerializedName("status") val status: String?,
    @SerializedName("notified") val notified: Boolean,
    @SerializedName("libraryId") val libraryId: String?,
    @SerializedName("isSelected") val isSelected: Boolean?
)
