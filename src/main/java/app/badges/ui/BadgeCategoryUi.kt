/*
 * Holds one badge category type together with the badges listed under it for display.
 */
package app.badges.ui

import app.gamification.BadgeCategory.BadgeCategoryType

data class BadgeCategoryUi(
    val type: BadgeCategoryType,
    val badges: List<BadgeUi>
)
