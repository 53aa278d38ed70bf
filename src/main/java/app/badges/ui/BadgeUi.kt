/*
 * Holds a badge's display texts, icon URL, times won, progress against its goal, and type.
 */
package app.badges.ui

import app.gamification.Badge.BadgeType

data class BadgeUi(
    val id: Int,
    val title: String,
    val description: String,
    val iconUrl: String,
    val timesWon: Int,
    val progress: Int,
    val goal: Int,
    val type: BadgeType
)
