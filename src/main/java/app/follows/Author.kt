package app.follows

/**
 * The author a patron follows, known by the name the follow was made with.
 */
data class Author(
    val name: String
)
