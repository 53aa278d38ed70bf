/*
 * One reading event for a record; every field except id and stId defaults to zero, empty or false.
 */
package app.reading

data class StatisticEvent(
    val id: Long,
    val stId: String,
    val dateOpen: Long = 0,
    val dateClose: Long = 0,
    val checkOutId: String = "",
    val recordId: String = "",
    val pages: Double = 0.0,
    val readingPercentage: Double = 0.0,
    val isClosed: Boolean = false,
    val chapter: String = "",
    val isAudio: Boolean = false,
    val isVideo: Boolean = false
)
