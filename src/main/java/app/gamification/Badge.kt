/*
 * Plain value holding a badge's text, icon, win count and goal progress.
 */
package app.gamification

data class Badge(
        val id: Int,
        val category: Int,
        val title: String,
        val description: String,
        val iconUrl: String,
        val timesWon: Int,
        val progress: Int,
        val goal: Int,
        val type: BadgeType
) {
    /**
     * Only two kinds of badge exist.
     */
    enum class BadgeType {
        RECURRENT,
        UNIQUE
    }
}
