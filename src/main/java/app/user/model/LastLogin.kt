package app.user.model

/**
 * Pairs a last access time with a flag for showing it.
 */
data class LastLogin(
    val lastAccess: Long,
    val showLastLogin: Boolean
)
