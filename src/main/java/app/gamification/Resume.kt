package app.gamification

/**
 * Holds a user's position and score relative to the total number of users.
 */
data class Resume(val position: Int, val score: Int, val totalUsers: Int)
