package eventresponse

import com.google.gson.annotations.SerializedName
import java.util.Date

/** The events of one day of the calendar. */
data class EventDayResponse(
    @SerializedName("date") val date: Date,
    @SerializedName("events") val events: List<EventResponse>
)
