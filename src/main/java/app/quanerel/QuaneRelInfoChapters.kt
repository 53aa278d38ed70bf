/*
 * Holds a chapter's number, duration and part; equality ignores the nullable title and file URL.
 */
package app.quanerel

data class QuaneRelInfoChapters(
    val number: Int,
    val duration: Long,
    val partNumber: Int
) {
    var title: String? = null
    var fileUrl: String? = null
}
