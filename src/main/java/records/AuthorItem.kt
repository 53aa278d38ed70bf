package records

import velvitro.reader.library.model.dao.enums.BookInfoFormat

/**
 * One record row of a record list: its title, its cover address (empty when it has none) and its
 * format.
 */
data class AuthorItem(
    val title: String,
    val cover: String,
    val format: BookInfoFormat
)
