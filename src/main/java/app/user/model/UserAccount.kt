package app.user.model

/**
 * Describes an account by id, name, photo URL and last login details.
 */
data class UserAccount(
    val id: String,
    val name: String,
    val photoUrl: String,
    val lastLogin: LastLogin
)
