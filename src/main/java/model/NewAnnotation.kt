package model

/** An annotation the reader has just made, before the server gives it an id. */
data class NewAnnotation(
    val bookId: String,
    val chapterId: String,
    val text: String,
    val note: String,
    val color: String,
    val position: String,
    val progress: Double,
    val summary: String
)
