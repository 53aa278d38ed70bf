package api.model

import lc.c_2

/**
 * Every field is nullable and defaults to null, so any of them may be missing from a parsed
 * ranking entry.
 */
data class RankingItemResponse (
    @c_2("score")
    val score: Int? = null,
    @c_2("position")
    val position: Int? = null,
    @c_2("user")
    val user: String? = null,
    @c_2("pictureUrl")
    val pictureUrl: String? = null,
    @c_2("color")
    val color: String? = null,
    @c_2("content")
    val content: String? = null
)
