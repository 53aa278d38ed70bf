/*
 * Pairs a name with a color string; equality compares both values.
 */
package authors

data class  JalroDexUi(val name : String, val color : String)
