/*
 * Receives reading statistics that Gson parses from JSON, reading each property from its
 * SerializedName key.
 */
package app.statistics.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin generates a no-argument constructor for Gson, and
 * any key missing from the JSON stays null. Callers must therefore null-check each value,
 * including the per-hour minutes list.
 */
data class ReaderStatisticsResponse(
        @SerializedName("recordId") val recordId: String? = null,
        @SerializedName("ebookTitle") val ebookTitle: String? = null,
        @SerializedName("ebookReadingPercentage") val ebookReadingPercentage: Int? = null,
        @SerializedName("ebookFirstDate") val ebookFirstDate: Long? = null,
        @SerializedName("ebookLastDate") val ebookLastDate: Long? = null,
        @SerializedName("ebookTimeReading") val ebookTimeReading: Long? = null,
        @SerializedName("totalTime") val totalTime: Long? = null,
        @SerializedName("totalPages") val totalPages: Int? = null,
        @SerializedName("ebookPagesRead") val ebookPagesRead: Int? = null,
        @SerializedName("totalEbooks") val totalEbooks: Int? = null,
        @SerializedName("minutesReadByHourInLast30days") val minutesReadByHourInLast30days: List<Int>? = null
)
