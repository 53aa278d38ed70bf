/*
 * Holds catalog details for one book, including its format names.
 */
package app.quanerel

data class RecordBook(val id: String, val coverImageUrl: String, val fileSize: String, val language: String, val isbn: String, val formats: List<String>)
