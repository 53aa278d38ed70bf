/*
 * Holds one checklist entry's text, optional link, and checked state.
 */
package app.ui2

data class CheckItem(
    val textCompleted: String,
    val urlLink: String?,
    val urlText: String?,
    var isChecked: Boolean
)
