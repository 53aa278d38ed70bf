package app.authors

/**
 * A followed author as the authors list shows it: the name, and a photo URL (empty when the
 * library has none, as the followed authors service sends no photo).
 */
data class FollowedAuthorUi(
    val name: String,
    val photoUrl: String
)
