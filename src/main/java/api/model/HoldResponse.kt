/*
 * Describes one hold as read from JSON by Gson. Each property is filled from the key named in its
 * annotation.
 */
package api.model

import com.google.gson.annotations.SerializedName


/**
 * Every property is nullable with a null default, so Kotlin also provides a no-argument
 * constructor and keys missing from the JSON stay null. The key recordhunkId uses a lowercase h,
 * unlike the property, so a rename must keep the key. Queue position and all times are kept as
 * strings, with no parsing here.
 */
data class HoldResponse(

    @SerializedName("patronId")
    val patronId: String? = null,

    @SerializedName("author")
    val author: String? = null,

    @SerializedName("available")
    val available: Boolean? = null,

    @SerializedName("format")
    val format: String? = null,

    @SerializedName("holdQueuePosition")
    val holdQueuePosition: String? = null,

    @SerializedName("physicalFormat")
    val physicalFormat: String? = null,

    @SerializedName("recordhunkId")
    val recordHunkId: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("specialFormat")
    val specialFormat: String? = null,

    @SerializedName("recordId")
    val recordId: String? = null,

    @SerializedName("coverURL")
    val coverURL: String? = null,

    @SerializedName("availableUntilTime")
    val availableUntilTime: String? = null,

    @SerializedName("startTime")
    val startTime: String? = null,

    @SerializedName("notifiedTime")
    val notifiedTime: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("issueDate")
    val issueDate: String? = null,

    @SerializedName("parentRecordId")
    val parentRecordId: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("rssRhId")
    val rssRhId: String? = null
)
