/*
 * Wraps an AlertDialog around the banner challenge layout. The constructor fills the layout's
 * texts and wires its two buttons, and show displays the dialog, widening it on tablets.
 * setOnConfirmListener supplies the action that the content button runs after the dialog closes.
 */
package yt

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.ui.binding.AlertDialogBinding
import util.AppUtils
import es.velvitro.digcomp.R

class ChallengeInfoDialog(
    context: Context,
    title: String?,
    description: String?,
    typeLabel: String?,
    progress: String?,
    days: String?
) {

    private val builder = AlertDialog.Builder(context)
    private val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialog_banner_challenge, null)
    /**
     * The click lambdas reach dialog and onConfirm only when tapped, after construction has
     * initialized both properties declared below.
     */
    private val binding: AlertDialogBinding = AlertDialogBinding.bind(dialogView).apply {
        textDay.text = context.getString(R.string.REUSABLE_KEY_REMAINING_DAYS).lowercase()
        challengeTitle.text = title
        challengeDescription.text = description
        progressContent.text = progress
        textContent.text = typeLabel?.lowercase()
        progressDay.text = days

        closeDialog.setOnClickListener {
            dismiss()
        }

        buttonContent.setOnClickListener {
            dismiss()
            // Mostrar el catalogo con los libros de la fila del banner
            onConfirm?.invoke()
        }
    }

    private var onConfirm: (() -> Unit)? = null

    fun dismiss() {
        dialog.dismiss()
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    private val dialog: AlertDialog = builder.setView(dialogView).create()

    fun show() {
        dialog.show()
        // Only tablets get the fixed alert_large width; other devices keep the default dialog
        // size.
        if (AppUtils.isTablet()) {
            dialog.window?.setLayout(
                dialog.context.resources.getDimensionPixelSize(R.dimen.alert_large),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
