/*
 * Shows a dialog with WAITING, BOUGHT and REFUSED checkboxes and reports the chosen statuses to a
 * listener. setFilterListener must be called before the dialog is created, because onCreateDialog
 * asks the listener for each box's starting state. With no listener, every box starts unchecked.
 * Confirming copies the box states into selectedStatuses, passes that map to onFiltersApplied and
 * dismisses the dialog. Cancelling only dismisses it. Button sizing is applied when the dialog is
 * shown.
 */
package velvitro.reader_kotlin.ui.melleRix.views

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.library.model.OrderStatus
import app.ui.binding.DialogFilterCyraVelBinding
import app.ui.photo.StyledDialogBuilder
import app.preferences.pxFromDp
import es.velvitro.digcomp.R

class FilterDialogFragment : DialogFragment() {
    private lateinit var binding: DialogFilterCyraVelBinding
    private var filterListener: FilterListener? = null

    /**
     * One flag per status, with all three true at first. The same map instance is passed to the
     * listener on every confirm, so a listener that keeps it will see later confirms overwrite it.
     */
    private val selectedStatuses = HashMap<OrderStatus, Boolean>()

    init {
        selectedStatuses[OrderStatus.WAITING] = true
        selectedStatuses[OrderStatus.BOUGHT] = true
        selectedStatuses[OrderStatus.REFUSED] = true
    }

    interface FilterListener {
        fun onFiltersApplied(statuses: HashMap<OrderStatus, Boolean>)

        fun isStatusSelected(status: OrderStatus): Boolean
    }

    private fun onFilterConfirmed(dialog: DialogInterface, which: Int) {
        selectedStatuses[OrderStatus.WAITING] = binding.checkProcess.isChecked
        selectedStatuses[OrderStatus.BOUGHT] = binding.checkBought.isChecked
        selectedStatuses[OrderStatus.REFUSED] = binding.checkRefused.isChecked
        // The map is sent even when all three flags are false. With no listener set, the choice is
        // dropped.
        filterListener?.let { it.onFiltersApplied(selectedStatuses) }
        dialog.dismiss()
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Runs from the show listener, once getButton returns the dialog's buttons. Both casts require
     * the buttons' parent to use LinearLayout.LayoutParams. Each button gets a 36dp height and a
     * 16dp margin, on the left for the positive button and on top for the negative one. The layout
     * params are assigned back so the changes take effect.
     */
    private fun adjustButtons(dialog: AlertDialog, di: DialogInterface) {
        (dialog.getButton(DialogInterface.BUTTON_POSITIVE).layoutParams as LinearLayout.LayoutParams).apply {
            this.height = 36.pxFromDp()
            this.setMargins(16.pxFromDp(), 0, 0, 0)
        }.also { dialog.getButton(DialogInterface.BUTTON_POSITIVE).layoutParams = it }
        // These padding values are raw pixels, not converted from dp.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setPadding(16, 0, 16, 0)

        (dialog.getButton(DialogInterface.BUTTON_NEGATIVE).layoutParams as LinearLayout.LayoutParams).apply {
            this.height = 36.pxFromDp()
            this.setMargins(0, 16.pxFromDp(), 0, 0)
        }.also { dialog.getButton(DialogInterface.BUTTON_NEGATIVE).layoutParams = it }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setPadding(16, 0, 16, 0)
    }

    fun setFilterListener(listener: FilterListener) {
        filterListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        // Inflated with no parent because the root is handed to the dialog builder as its view.
        binding = DialogFilterCyraVelBinding.inflate(inflater, null, false)

        binding.checkTextBought.setStatus("BOUGHT")
        binding.checkTextRefused.setStatus("REFUSED")
        binding.checkTextProcess.setStatus("WAITING")
        // If there is no listener, the elvis fallback leaves the box unchecked.
        binding.checkBought.isChecked = filterListener?.isStatusSelected(OrderStatus.BOUGHT) ?: false
        binding.checkProcess.isChecked = filterListener?.isStatusSelected(OrderStatus.WAITING) ?: false
        binding.checkRefused.isChecked = filterListener?.isStatusSelected(OrderStatus.REFUSED) ?: false

        val builder = StyledDialogBuilder(requireContext()).apply {
            setView(binding.root)
                .setTitle(R.string.STRING_POPUP_MENU_LABEL_FILTER_ELEMENTS)
                .setPositiveButton(R.string.STRING_POPUP_MENU_LABEL_FILTER_BUTTON, ::onFilterConfirmed)
                .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, ::onCancelClicked)
        }
        val dialog = builder.create().apply {
            setOnShowListener { di -> adjustButtons(this, di) }
        }
        return dialog
    }
}
