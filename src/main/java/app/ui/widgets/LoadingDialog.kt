package app.ui.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.binding.ProgressDialogBinding
import velvitro.reader_kotlin.ui.custom.viewmodel.CustomProgressViewModel
import org.koin.java.KoinJavaComponent.inject

/**
 * Abstraction over [AlertDialog] to display loading messages
 *
 * @param context required to create [AlertDialog.Builder] object
 */
class LoadingDialog(
    private val context: Context
) {

    private val dialogBuilder = AlertDialog.Builder(context)
    /**
     * Injected lazily through Koin, so the view model is resolved on first access.
     */
    private val viewModel: CustomProgressViewModel by inject(CustomProgressViewModel::class.java)
    /**
     * Inflated once in the constructor; setMessage writes into this binding even before the dialog
     * exists.
     */
    private var binding: ProgressDialogBinding = ProgressDialogBinding.inflate(LayoutInflater.from(context))

    /**
     * Stays null until the first show(), so dismiss, setTitle and setCancelable do nothing before
     * then.
     */
    private var dialog: AlertDialog? = null

    init {
        dialogBuilder.setView(binding.root)
    }

    /**
     * Dismisses the dialog.
     */
    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Reports false when the dialog has not been created yet.
     */
    fun isShowing() = dialog?.isShowing ?: false

    /**
     * Sets whether this dialog is cancelable with the
     * [BACK][android.view.KeyEvent.KEYCODE_BACK] key.
     *
     */
    fun setCancelable(cancelable: Boolean) {
        dialog?.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelable)
    }

    /**
     * Sets the message to display
     *
     * @param message the textView's message
     */
    fun setMessage(message: String) {
        binding.tvMessage.text = message
    }

    /**
     * Sets the title to display
     *
     * @param title the textView's title
     */
    fun setTitle(title: String) {
        // Has no effect before the first show(), because the dialog is still null.
        dialog?.setTitle(title)
    }

    /**
     * Creates the AlertDialog if needed and shows it
     */
    fun show(isCancelable: Boolean) {

        // Reuses one AlertDialog across calls so the inflated view is attached only once.
        if (dialog == null) dialog = dialogBuilder.create()
        dialog?.setCancelable(isCancelable)
        dialog?.setCanceledOnTouchOutside(isCancelable)
        dialog?.apply {
            // Hides the decor view from accessibility services before showing the dialog.
            window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            show()
        }
    }
}
