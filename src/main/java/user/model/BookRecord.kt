/*
 * Mutable holder for a book's metadata. Every field has a default, so it can be built with no
 * arguments: dates start at 0 and text starts empty.
 */
package user.model

class BookRecord(
    var id: String = "",
    var title: String? = "",
    var active: Boolean = false,
    var creationDate: Long = 0,
    var modificationDate: Long = 0,
    var expiryDate: Long = 0,
    var author: String? = "",
    var publisher: String? = "",
    var subtitle: String? = "",
    var coverUrl: String? = "",
    var language: String? = "",
    var format: String? = "",
    var isbn: String? = "",
    var summary: String? = "",
    var description: String? = ""
)
