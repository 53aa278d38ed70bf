/*
 * Listening progress read back from JSON using the same keys as the request.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class LastListeningResponse (
    @SerializedName("id") val id: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("mediaId") val mediaListeningId: String,
    @SerializedName("chapter") val chapter: String?,
    @SerializedName("position") val position: Long,
    @SerializedName("percentage") val percentage: Double,
    @SerializedName("lastView") val lastView: Long,
)
