package network

import com.google.gson.annotations.SerializedName

/** A reading position (or bookmark) as the server sends and takes it. */
data class ReadingPositionDto(
    @SerializedName("timestamp") val timestamp: Long?,
    @SerializedName("color") val color: String?,
    @SerializedName("percentage") val percentage: Double?,
    @SerializedName("position") val position: String?,
    @SerializedName("chapter") val chapter: String?,
    @SerializedName("id") val id: String,
    @SerializedName("userId") val userId: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("note") val note: String?,
    @SerializedName("bookmarkType") val bookmarkType: String?,
    @SerializedName("format") val format: String?,
    @SerializedName("recordId") val recordId: String = ""
)
