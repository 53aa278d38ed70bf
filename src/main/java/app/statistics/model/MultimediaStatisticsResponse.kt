/*
 * Receives multimedia statistics that Gson parses from JSON, reading each property from its
 * SerializedName key.
 */
package app.statistics.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin generates a no-argument constructor for Gson, and
 * any key missing from the JSON stays null. completed is private, so Kotlin callers cannot read
 * it.
 */
data class MultimediaStatisticsResponse(
        @SerializedName("recordId") val recordId: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("progressPercentage") val progressPercentage: Int? = null,
        @SerializedName("totalMedia") val totalMedia: Int? = null,
        @SerializedName("totalTime") val totalTime: Long? = null,
        @SerializedName("firstDate") val firstDate: Long? = null,
        @SerializedName("totalReproduced") val totalReproduced: Long? = null,
        @SerializedName("completed") private val completed: Boolean? = null,
        @SerializedName("lastDate") val lastDate: Long? = null,
        @SerializedName("minutesPlayedByHourInLast30days") val minutesPlayedByHourInLast30days: List<Int>? = null
)
