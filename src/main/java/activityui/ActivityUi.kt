package activityui

import domain.ActivityType

/**
 * An activity-feed entry as its row shows it; recordId opens the record it is about, when it has
 * one.
 */
data class ActivityUi(
    val id: String,
    val message: String,
    val image: String,
    val type: ActivityType,
    val date: Long,
    val link: String?,
    val recordId: String?
)
