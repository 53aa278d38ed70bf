package database

/** A reading position as it is stored on the device. */
data class ReadingPositionEntity(
    val recordId: String,
    val id: String,
    val timestamp: Long,
    val position: String,
    val chapter: String,
    val percentage: Double,
    val userId: String? = null,
    val format: String? = null
)
