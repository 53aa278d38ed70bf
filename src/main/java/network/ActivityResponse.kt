package network

import com.google.gson.annotations.SerializedName
import yi.RecordResponse

/**
 * An activity-feed entry as the server sends it; type is read by domain.ActivityType.fromValue and
 * record is the record the entry is about, when there is one.
 */
data class ActivityResponse(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("date") val date: Long,
    @SerializedName("link") val link: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("record") val record: RecordResponse?
)
