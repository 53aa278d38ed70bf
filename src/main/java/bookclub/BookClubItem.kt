package bookclub

import app.library.model.LibraryRecord

/**
 * One book club of the patron's carousel, as the book club service sends it: its title and the
 * records the club reads.
 */
data class BookClubItem(
    val title: String,
    val items: List<LibraryRecord>
)
