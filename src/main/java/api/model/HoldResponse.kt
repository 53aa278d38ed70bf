package api.model

import lc.c_2

/**
 * Every field is nullable and defaults to null, so any value may be absent. holdQueuePosition and
 * the time fields are kept as String, not as numbers or dates. Parse them before comparing or
 * sorting, since text order differs from numeric order.
 */
data class HoldResponse(

    @c_2("patronId")
    val patronId: String? = null,

    @c_2("author")
    val author: String? = null,

    @c_2("available")
    val available: Boolean? = null,

    @c_2("format")
    val format: String? = null,

    @c_2("holdQueuePosition")
    val holdQueuePosition: String? = null,

    @c_2("physicalFormat")
    val physicalFormat: String? = null,

    @c_2("recordhunkId")
    val recordHunkId: String? = null,

    @c_2("title")
    val title: String? = null,

    @c_2("specialFormat")
    val specialFormat: String? = null,

    @c_2("recordId")
    val recordId: String? = null,

    @c_2("coverURL")
    val coverURL: String? = null,

    @c_2("availableUntilTime")
    val availableUntilTime: String? = null,

    @c_2("startTime")
    val startTime: String? = null,

    @c_2("notifiedTime")
    val notifiedTime: String? = null,

    @c_2("id")
    val id: String? = null,

    @c_2("issueDate")
    val issueDate: String? = null,

    @c_2("parentRecordId")
    val parentRecordId: String? = null,

    @c_2("status")
    val status: String? = null,

    @c_2("rssRhId")
    val rssRhId: String? = null
)
