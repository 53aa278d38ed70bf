/*
 * Holds one reading event for Gson to serialize, writing each property under its SerializedName
 * key. All properties are private, so Kotlin code cannot read them back once the object is built,
 * but Gson still reaches them through reflective field access.
 */
package app.statistics.model

import com.google.gson.annotations.SerializedName

/**
 * Only eventSource has a default, "Android_APP". Because chapter comes after it, a caller who
 * leaves out eventSource must pass chapter by name.
 */
data class ReaderStatisticsEventRequest(
        @SerializedName("id") private val id: String,
        @SerializedName("timeZone") private val timeZone: String,
        @SerializedName("checkoutId") private val checkoutId: String,
        @SerializedName("userId") private val userId: String,
        @SerializedName("device") private val device: String,
        @SerializedName("pages") private val pages: Int,
        @SerializedName("readingPercentage") private val readingPercentage: Double,
        @SerializedName("source") private val source: String,
        @SerializedName("userAgent") private val userAgent: String,
        @SerializedName("dateOpen") private val dateOpen: String,
        @SerializedName("dateClose") private val dateClose: String,
        @SerializedName("eventSource") private val eventSource: String = "Android_APP",
        @SerializedName("chapter") private val chapter: String
)
