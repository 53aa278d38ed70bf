package api.model

import lc.c_2

/**
 * Every field may be null, and fileSize is kept as a string, not a number.
 */
data class RecordBookResponse (
    @c_2("id")
    val id: String? = null,
    @c_2("coverImageUrl")
    val coverImageUrl: String? = null,
    @c_2("fileSize")
    val fileSize: String? = null,
    @c_2("language")
    val language: String? = null,
    @c_2("isbn")
    val isbn: String? = null,
    @c_2("formats")
    val formats: List<String>? = null
)
