/*
 * Holds one record's format and size, its streams, and optional language and cover strings.
 */
package app.quanerel

data class RecordBookInfo(
    var recordId: String,
    val format: String,
    var size: Int,
    var streams: List<Stream> ,
    var language: String? = "",
    var coverOriginal: String? = "",
    var responseSize: Long = 0L
)
