package network

import com.google.gson.annotations.SerializedName

/**
 * A new reader annotation as it is posted to the server.
 */
data class AnnotationRequest(
    @SerializedName("bookId") val bookId: String,
    @SerializedName("chapterId") val chapterId: String,
    @SerializedName("text") val text: String,
    @SerializedName("note") val note: String,
    @SerializedName("color") val color: String,
    @SerializedName("position") val position: String,
    @SerializedName("progress") val progress: Double,
    @SerializedName("summary") val summary: String
)
