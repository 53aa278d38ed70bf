package model

/**
 * A reader annotation (highlight, note or bookmark) in a book: the chapter it is in, the selected
 * text, the note and the colour, where it stands (position, progress) and its sync state.
 * isSelected is the reader's own mark on it and is not stored.
 */
data class BookAnnotation(
    val annotationId: String,
    val chapterIndex: Int,
    val chapterId: String,
    val bookId: String,
    val isBookmark: Boolean,
    val color: String,
    val isSelected: Boolean,
    val text: String,
    val note: String,
    val position: String,
    val isDeleted: Boolean,
    val creationDate: Long,
    val progress: Double,
    val isSynced: Boolean,
    val summary: String
)
