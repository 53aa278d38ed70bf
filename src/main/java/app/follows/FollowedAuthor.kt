/*
 * Holds one followed author together with the Long value recording when they were followed.
 */
package app.follows

data class FollowedAuthor(
    val followDate: Long,
    val author: Author
)
