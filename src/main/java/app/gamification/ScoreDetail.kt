/*
 * One score line tagged by its type, with value, amount and subtotal.
 */
package app.gamification

data class ScoreDetail(
        val type: ScoreType,
        val value: Int,
        val amount: Int,
        val subTotal: Int
) {
    enum class ScoreType {
        CHECKOUTS,
        RATINGS,
        COMMENTS,
        CONSUMED
    }
}
