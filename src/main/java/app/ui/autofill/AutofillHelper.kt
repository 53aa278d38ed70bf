/*
 * Fetches the AutofillManager from the view's context and marks the view as important for
 * autofill; construction throws IllegalStateException when the service is unavailable.
 */
package app.ui.autofill

import android.view.View
import android.view.autofill.AutofillManager

class AutofillHelper(val view: View, val autofillTree: AutofillTree) :
    AutofillTarget {
    val autofillManager: AutofillManager

    init {
        autofillManager = view.context.getSystemService(AutofillManager::class.java)
            ?: error("Autofill service could not be located.")
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }
}
