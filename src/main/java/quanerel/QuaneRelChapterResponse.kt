package quanerel

import lc.c_2

/**
 * Missing numbers decode to 0, so a zero duration or number may mean absent.
 */
data class QuaneRelChapterResponse(
        @c_2("duration") var duration: Long = 0,
        @c_2("chapter_number") var chapterNumber: Int = 0,
        @c_2("part_number") var partNumber: Int = 0
)
