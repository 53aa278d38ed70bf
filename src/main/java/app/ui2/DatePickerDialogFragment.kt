/*
 * Shows a date picker as a bottom sheet on phones, or as a plain dialog on tablets. The picker
 * starts at 1 January 2000 and cannot go past the current moment. Save builds a Calendar from the
 * picked day, hands it to the constructor listener, then dismisses. Cancel only dismisses.
 */
package app.ui2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.preferences.isTablet
import app.ui.binding.DatePickerDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar

class DatePickerDialogFragment(
    private val listener: (Calendar) -> Unit = {}
) : BottomSheetDialogFragment() {

    private var _binding: DatePickerDialogBinding? = null
    // Valid only between onCreateView and onDestroyView; reading it outside that window throws.
    private val binding get() = _binding!!

    companion object {
        fun newInstance(selectedDate: Calendar, listener: (Calendar) -> Unit): DatePickerDialogFragment {
            return DatePickerDialogFragment(listener)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DatePickerDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment keeps no reference to the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            buttonCancel.setOnClickListener { dismiss() }
            buttonSave.setOnClickListener {
                // getInstance() starts from now, so the result keeps the current time of day;
                // month stays zero-based, as DatePicker reports it.
                val calendar = Calendar.getInstance().apply {
                    set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
                }
                listener(calendar)
                dismiss()
            }

            // Prevent future dates by setting the maximum date to today
            datePicker.maxDate = Calendar.getInstance().timeInMillis

            // Set default date
            datePicker.updateDate(2000, Calendar.JANUARY, 1)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both branches use the fragment's theme; only the window type differs.
        return if (requireContext().isTablet()) {
            Dialog(requireContext(), theme)
        } else {
            BottomSheetDialog(requireContext(), theme)
        }
    }
}
