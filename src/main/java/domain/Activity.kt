package domain

import app.library.model.Record

/**
 * An entry of the patron's activity feed: what happened (type, message), when (date, epoch
 * milliseconds), where it links to and the record it is about, when there is one.
 */
data class Activity(
    val id: String,
    val title: String,
    val message: String,
    val image: String,
    val date: Long,
    val link: String?,
    val type: ActivityType,
    val record: Record?
)
