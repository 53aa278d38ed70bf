/*
 * Two card sizes, SMALL or BIG, held in ColumnInfo's itemSize field.
 */
package app.model.layout

enum class CardSize {
  SMALL, BIG
}
