package network

import com.google.gson.annotations.SerializedName

/**
 * A bookmark in an audio or video resource as the server sends it back: the chapter and the time
 * in it, with the title and note the user gave it; isDeleted marks one the server has removed.
 */
data class BookmarkResponse(
    @SerializedName("id") val id: String,
    @SerializedName("mediaId") val mediaId: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("title") val title: String,
    @SerializedName("chapter") val chapter: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("note") val note: String?,
    @SerializedName("isDeleted") val isDeleted: Boolean
)
