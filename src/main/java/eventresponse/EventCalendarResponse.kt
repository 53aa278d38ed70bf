package eventresponse

import com.google.gson.annotations.SerializedName

/** The patron's events calendar, day by day; hasMore tells that later days were left out. */
data class EventCalendarResponse(
    @SerializedName("hasMore") val hasMore: Boolean,
    @SerializedName("days") val days: List<EventDayResponse>
)
