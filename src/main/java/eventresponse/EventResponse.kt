package eventresponse

import com.google.gson.annotations.SerializedName
import java.util.Date

/** One event of the library's calendar. */
data class EventResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("location") val location: String?,
    @SerializedName("isOnline") val isOnline: Boolean?,
    @SerializedName("allDay") val allDay: Boolean?,
    @SerializedName("startDate") val startDate: Date?,
    @SerializedName("endDate") val endDate: Date?,
    @SerializedName("url") val url: String?
)
