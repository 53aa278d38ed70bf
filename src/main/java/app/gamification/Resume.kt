package app.gamification

/**
 * Holds a user's position and badge count relative to the total number of users.
 */
data class Resume(val position: Int, val numBadges: Int, val totalUsers: Int)
