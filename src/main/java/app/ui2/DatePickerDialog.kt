/*
 * Wraps the date-picker fragment so callers pass a plain listener; picked calendars reach that
 * listener.
 */
package app.ui2

import androidx.fragment.app.FragmentManager
import java.util.Calendar

class DatePickerDialog(
    selectedDate: Calendar,
    private val listener: OnDateSetListener
) {

    fun interface OnDateSetListener {
        fun onDateSet(calendar: Calendar)
    }

    /**
     * Built on first show() and kept, so later show() calls reuse this same fragment instance.
     */
    private val dialog by lazy {
        DatePickerDialogFragment.newInstance(selectedDate) {
            listener.onDateSet(it)
        }
    }

    fun show(fragmentManager: FragmentManager) {
        dialog.show(fragmentManager, "DatePickerDialogFragment")
    }
}
