package api.model

import lc.c_2

/**
 * Unlike the other fields, active has no key annotation. This is a plain class, so instances
 * compare by reference.
 */
class MediaChapter(
        @c_2("chapter")
        var chapter: Int = 0,
        @c_2("cueTime")
        var cueTime: Long = 0,
        var active: Boolean = false,
        @c_2("id")
        var id: String = "",
        @c_2("mediaId")
        var mediaId: String = "",
        @c_2("userId")
        var userId: String = "",
        @c_2("title")
        var title: String = "",
        @c_2("image")
        var image: String = ""
)
