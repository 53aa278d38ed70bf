package api.model

import lc.c_2

/**
 * Every field has a default, so an instance can be built empty; absent string fields become empty
 * strings, absent numbers zero.
 */
data class BookmarkRequest (
    @c_2("id")
     var id: String? = null,
    @c_2("mediaId")
    val mediaId: String? = "",
    @c_2("userId")
    val userId: String? = "",
    @c_2("title")
     val title: String? = "",
    @c_2("chapter")
    val chapter: Long = 0L,
    @c_2("cueTime")
     val cueTime: Long = 0L,
    @c_2("image")
    val image: String? = ""
)
