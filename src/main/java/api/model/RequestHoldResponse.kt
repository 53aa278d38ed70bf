/*
 * Gson-mapped hold record for one title, with its status, its start, notified and available-until
 * times kept as raw strings, and its bibliographic and format fields.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor that Gson calls, and
 * keys missing from the JSON keep these defaults: available is false, physicalFormat and
 * parentRecordId are empty strings, and the rest are null.
 */
data class RequestHoldResponse(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("recordId")
    val recordId: String? = null,
    @SerializedName("available")
    val available: Boolean = false,
    @SerializedName("startTime")
    val startTime: String? = null,
    @SerializedName("notifiedTime")
    val notifiedTime: String? = null,
    @SerializedName("availableUntilTime")
    val availableUntilTime: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("issueDate")
    val issueDate: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("author")
    val author: String? = null,
    @SerializedName("coverURL")
    val coverURL: String? = null,
    @SerializedName("format")
    val format: String? = null,
    @SerializedName("physicalFormat")
    val physicalFormat: String = "",
    @SerializedName("parentRecordId")
    val parentRecordId: String = "",
    @SerializedName("specialFormat")
    var specialFormat: String? = null,
    @SerializedName("rssRhId")
    var rssRhId: String? = null
)
