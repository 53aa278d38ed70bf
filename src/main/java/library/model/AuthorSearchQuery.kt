/*
 * Search query that keeps the inherited authors list in step with otherAuthors and matches two
 * author fields.
 */
package library.model

import app.preferences.toStringList
import user.role.UserRole

class AuthorSearchQuery : BaseSearchQuery() {

    var otherAuthors: List<UserRole> = emptyList()
        set(value) {
            field = value
            // Assigning otherAuthors also replaces authors.
            authors = otherAuthors.toStringList()
        }

    /**
     * Holds two %s placeholders, one for each field.
     */
    override val queryFormat: String
        get() = "700\$a_txt:\"%s\" OR 100\$a_txt:\"%s\""

}
