package app.quanerel

/**
 * A reader annotation as the sync with the server sees it: globalId is the id the server knows it
 * by, version grows with each change, synced tells whether the server holds this version and
 * isDeleted marks it for removal on the next sync.
 */
data class Annotation2(
    val id: String = "",
    val globalId: String = "",
    val bookId: String = "",
    val version: Long = 0,
    val synced: Boolean = false,
    var isDeleted: Boolean = false
) {
    val isSynced: Boolean
        get() = synced
}
