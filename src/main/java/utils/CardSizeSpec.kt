package utils

import androidx.recyclerview.widget.RecyclerView
import app.model.layout.CardSize
import app.model.layout.ColumnInfo

/** Narrowest card, in dp, a grid column may hold. */
private const val MIN_CARD_WIDTH_DP = 320

/** Columns at least this wide (dp) get the big card layout. */
private const val BIG_CARD_WIDTH_DP = 480

/**
 * Columns and card size for a list laid out as a grid: as many columns of at least
 * MIN_CARD_WIDTH_DP as the measured width holds (at least one), and big cards when each column
 * is at least BIG_CARD_WIDTH_DP wide.
 */
fun RecyclerView.getCardSizeSpec(): ColumnInfo {
    val widthDp = (width - paddingLeft - paddingRight) / resources.displayMetrics.density
    val columns = maxOf(1, (widthDp / MIN_CARD_WIDTH_DP).toInt())
    val size = if (widthDp / columns >= BIG_CARD_WIDTH_DP) CardSize.BIG else CardSize.SMALL
    return ColumnInfo(size, columns)
}
