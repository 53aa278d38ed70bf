package app.quanerel

/**
 * A reader annotation as the sync with the server sees it: globalId is the id the server knows it
 * by, version grows with each change, synced tells whether the server holds this version and
 * isDeleted marks it for removal on the next sync. The rest is what the annotation holds: the
 * chapter (idRef), its place there (locationCfi), the text it covers, its colour, its note, whether
 * it is a bookmark, the book's progress and the reading point it was made at.
 */
data class SyncAnnotation(
    val id: String = "",
    val globalId: String = "",
    val bookId: String = "",
    val version: Long = 0,
    val synced: Boolean = false,
    var isDeleted: Boolean = false,
    val idRef: String = "",
    val locationCfi: String = "",
    val selectedText: String = "",
    val color: String = "",
    val notes: String = "",
    val isBookmark: Boolean = false,
    val progress: Double = 0.0,
    val contextReadingPoint: String = ""
) {
    val isSynced: Boolean
        get() = synced
}
