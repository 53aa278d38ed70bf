/*
 * Holds when and where a record was last used, with its progress.
 */
package app.quanerel

data class LastUsed(
    val recordId: String,
    val id: String,
    val dateLastUsed: Long,
    val position: String,
    val chapter: String,
    val progress: Double
) {
    /**
     * These are body properties, so equals, hashCode and copy ignore all six extras.
     */
    var extra1: String = ""
    var extra2: String = ""
    var extra3: String = ""
    var extra4: String = ""
    var extra5: String = ""
    var extra6: String = ""
}
