package model

/** A place in a record: where the reader stopped, or a bookmark with its text, note and colour. */
data class ReadingPosition(
    val recordId: String,
    val id: String,
    val timestamp: Long,
    val position: String,
    val chapter: String,
    val percentage: Double
) {
    var userId: String = ""
    var format: String? = ""
    var text: String = ""
    var note: String = ""
    var bookmarkType: String? = null
    var color: String = ""
}
