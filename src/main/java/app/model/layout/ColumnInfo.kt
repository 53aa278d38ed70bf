/*
 * Pairs a card size with a column count; columns is not range-checked.
 */
package app.model.layout

data class ColumnInfo(val itemSize: CardSize, val columns: Int)
