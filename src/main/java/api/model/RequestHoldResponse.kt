package api.model

import com.google.gson.annotations.SerializedName as ApiField

/**
 * physicalFormat and parentRecordId default to an empty string rather than null, so callers test
 * for emptiness, not null. The response key for centerAllTime-style casing is not involved here;
 * available defaults to false when the field is missing.
 */
data class RequestHoldResponse(
    @ApiField("id")
    var id: String? = null,
    @ApiField("recordId")
    val recordId: String? = null,
    @ApiField("available")
    val available: Boolean = false,
    @ApiField("startTime")
    val startTime: String? = null,
    @ApiField("notifiedTime")
    val notifiedTime: String? = null,
    @ApiField("availableUntilTime")
    val availableUntilTime: String? = null,
    @ApiField("status")
    val status: String? = null,
    @ApiField("issueDate")
    val issueDate: String? = null,
    @ApiField("title")
    val title: String? = null,
    @ApiField("author")
    val author: String? = null,
    @ApiField("coverURL")
    val coverURL: String? = null,
    @ApiField("format")
    val format: String? = null,
    @ApiField("physicalFormat")
    val physicalFormat: String = "",
    @ApiField("parentRecordId")
    val parentRecordId: String = "",
    @ApiField("specialFormat")
    var specialFormat: String? = null,
    @ApiField("rssRhId")
    var rssRhId: String? = null
)
