package network

import com.google.gson.annotations.SerializedName

/** The last reading position as it is sent to the server. */
data class LastReadingRequest(
    @SerializedName("id") val id: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("recordId") val recordId: String,
    @SerializedName("chapter") val chapter: String,
    @SerializedName("position") val position: Long,
    @SerializedName("percentage") val percentage: Double,
    @SerializedName("timestamp") val timestamp: Long
)
