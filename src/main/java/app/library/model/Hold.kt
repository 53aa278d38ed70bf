package app.library.model

/**
 * A user's hold.
 * @property id The internal hold identifier.
 * @property recordId The identifier of the title record.
 * @property title The title.
 * @property author The hold title's author.
 * @property coverUrl The title's thumbnail image url.
 * @property format The hold's format.
 * @property parentRecordId The identifier of the parent record.
 * @property available If the hold is available.
 * @property startTime The start time.
 * @property availableUntilTime The time until which the hold is available.
 * @property notifiedTime The time when the user was notified of availability.
 * @property status The status of the hold.
 */
data class Hold(
    val id: String,
    val recordId: String,
    val title: String,
    val author: String,
    val coverUrl: String,
    val format: String,
    val parentRecordId: String,
    val available: Boolean,
    val startTime: Long,
    val availableUntilTime: Long,
    val notifiedTime: Long,
    val status: String,
    val specialFormat: String,
    val issueDate: String,
    val rssRhId: String
)
