/*
 * An autofill entry made of its items, an optional style and an optional value callback.
 */
package app.ui.autofill

import style.AutofillStyle

data class AutofillField(
    val items: List<AutofillItem>,
    val style: AutofillStyle?,
    val onValueChanged: ((String) -> Unit)?,
) {
    companion object
}
