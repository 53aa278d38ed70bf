package app.quanerel

/**
 * A bookmark in an audio or video resource: the chapter and the time in it (in whole seconds), with
 * the title the user gave it. mediaId is the resource's media player id. pendingSync marks a
 * bookmark kept only locally because the server could not be reached.
 */
data class Bookmark(
    val id: String,
    val mediaId: String,
    val userId: String,
    val title: String,
    val chapter: Int,
    val time: Long,
    val note: String,
    val pendingSync: Boolean,
    val isDeleted: Boolean
)
