/*
 * Serializable set of display flags for gamification, ranking, points and badges, with the ranking
 * scope kept as two optional strings.
 */
package app.config

import java.io.Serializable

data class GmfConfig(
    val showGamificationSection: Boolean,
    val showRanking: Boolean,
    val showPoints: Boolean,
    val showBadges: Boolean,
    val rankingScope: String?,
    val rankingScopeAsEnum: String?
) : Serializable
