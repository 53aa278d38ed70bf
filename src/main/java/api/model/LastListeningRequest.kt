/*
 * Outgoing listening progress with the same JSON keys as LastListeningEntry, field for field; only
 * chapter may be null here.
 */
package api.model

import com.google.gson.annotations.SerializedName


data class LastListeningRequest (
    @SerializedName("id") val id: String,
    @SerializedName("userId") val userId: String,
    @SerializedName("mediaId") val mediaId: String,
    @SerializedName("chapter") val chapter: String?,
    @SerializedName("position") val position: Long,
    @SerializedName("percentage") val percentage: Double,
    @SerializedName("lastView") val lastView: Long,
)
