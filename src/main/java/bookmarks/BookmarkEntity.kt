package bookmarks

/**
 * A row of the Bookmark table. The fields follow the table's columns by position: timestamp is
 * cueTime, note is image, isSynced is pendingAdd and isDeleted is pendingDel.
 */
data class BookmarkEntity(
    var id: String,
    var mediaId: String?,
    var userId: String?,
    var title: String?,
    var chapter: Int,
    var timestamp: Long,
    var note: String?,
    var isSynced: Boolean,
    var isDeleted: Boolean
)
