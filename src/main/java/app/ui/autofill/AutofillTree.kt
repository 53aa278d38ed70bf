/*
 * Maps integer ids to fields; fillValue calls the field's callback and yields null when the id or
 * the callback is missing.
 */
package app.ui.autofill

class AutofillTree {
    val fields = mutableMapOf<Int, AutofillField>()

    fun fillValue(id: Int, value: String): Unit? {
        return fields[id]?.onValueChanged?.invoke(value)
    }
}
