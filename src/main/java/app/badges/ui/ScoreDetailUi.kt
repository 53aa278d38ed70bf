/*
 * Holds one score line for display: its type, value, amount and subtotal.
 */
package app.badges.ui

import app.gamification.ScoreDetail.ScoreType

data class ScoreDetailUi(
    val type: ScoreType,
    val value: Int,
    val amount: Int,
    val subTotal: Int
)
