/*
 * Stateless pass-throughs onto ViewStructure and AutofillValue; each call forwards its arguments
 * unchanged and returns the platform result.
 */
package app.ui.autofill

import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue

object AutofillStructureHelper {
    fun getAutofillId(structure: ViewStructure): AutofillId? = structure.autofillId
    fun isDate(value: AutofillValue): Boolean = value.isDate
    fun isList(value: AutofillValue): Boolean = value.isList
    fun isText(value: AutofillValue): Boolean = value.isText
    fun isToggle(value: AutofillValue): Boolean = value.isToggle
    fun setAutofillHints(structure: ViewStructure, hints: Array<String>) {
        structure.setAutofillHints(hints)
    }

    /**
     * Makes the structure the virtual child virtualId under the parent id, rather than a real
     * view.
     */
    fun setAutofillId(structure: ViewStructure, parent: AutofillId, virtualId: Int) {
        structure.setAutofillId(
            parent,
            virtualId
        )
    }

    fun setAutofillType(structure: ViewStructure, autofillType: Int) {
        structure.setAutofillType(autofillType)
    }

    /**
     * Call this only after isText returns true, because AutofillValue.getTextValue throws
     * IllegalStateException for other kinds of value.
     */
    fun getTextValue(value: AutofillValue): CharSequence = value.textValue
}
