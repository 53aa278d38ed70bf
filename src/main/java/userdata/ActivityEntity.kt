package userdata

/**
 * An activity-feed entry as it is kept on the device; type is the ActivityType's name.
 */
data class ActivityEntity(
    val id: String,
    val title: String,
    val message: String,
    val image: String,
    val date: Long,
    val link: String?,
    val type: String
)
