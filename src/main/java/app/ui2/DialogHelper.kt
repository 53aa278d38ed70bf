/*
 * Builds app dialogs from one custom layout and shows them immediately. The resource-based helpers
 * resolve strings, then go through showAlertDialog. Each button runs its callback and then
 * dismisses the dialog, which in turn fires onDismiss. The error helpers drop or rewrite some
 * messages before showing a fixed-title, non-cancelable dialog. A snackbar helper is also
 * provided.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import util.AppUtils
import es.velvitro.digcomp.R

fun showAlertDialogFromResources(
    context: Context,
    cancelable: Boolean,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    @StringRes positiveButtonRes: Int = R.string.REUSABLE_KEY_ACCEPT,
    @StringRes negativeButtonRes: Int? = null,
    onPositive: (() -> Unit)? = null,
    onNegative: (() -> Unit)? = null
): AlertDialog {
    // A titleRes of -1 gives an empty title, which showAlertDialog hides.
    val title = if (titleRes == -1) "" else context.getString(titleRes)
    val message = context.getString(messageRes)
    val positiveButtonText = context.getString(positiveButtonRes)
    // A null resource leaves the text null, so the negative button is hidden.
    val negativeButtonText = negativeButtonRes?.let { context.getString(it) }

    return showAlertDialog(context, cancelable, title, message, positiveButtonText, negativeButtonText, onPositive, onNegative)
}

/**
 * Generates Java overloads for the trailing defaulted parameters.
 */
@JvmOverloads
fun showAlertDialog(
    context: Context,
    cancelable: Boolean,
    title: String,
    message: String,
    positiveButtonText: String = context.getString(R.string.REUSABLE_KEY_ACCEPT),
    negativeButtonText: String? = null,
    onPositive: (() -> Unit)? = null,
    onNegative: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
): AlertDialog {
    // Inflated without a parent; the dialog becomes its container through setView.
    val dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null)

    val dialog = AlertDialog.Builder(context)
        .setView(dialogView)
        .setCancelable(cancelable)
        .setOnDismissListener { onDismiss?.invoke() }
        .create()

    // Clears the window's default background so only the inflated layout draws.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    dialogView.findViewById<TextView>(R.id.alertTitle).apply {
        text = title
        if (title.isEmpty()) {
            visibility = View.GONE
        }
    }

    dialogView.findViewById<TextView>(R.id.alertMessage).text = message

    dialogView.findViewById<Button>(R.id.positiveButton).apply {
        text = positiveButtonText
        // onPositive runs before dismiss, so any onDismiss callback comes after it.
        setOnClickListener { onPositiveClick(onPositive, dialog, it) }
    }

    dialogView.findViewById<Button>(R.id.negativeButton).apply {
        if (negativeButtonText != null) {
            text = negativeButtonText
            setOnClickListener { onNegativeClick(onNegative, dialog, it) }
        } else {
            visibility = View.GONE
        }
    }

    // The window size is set after show(), because showing applies the dialog's own window layout.
    dialog.show()

    dialog.window?.setLayout(
        if (AppUtils.getScreenWidth(context) <= AppUtils.pxFromDp(320)) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            AppUtils.pxFromDp(320)
        },
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    return dialog
}

/**
 * A two-choice dialog without a message; the positive button shows its icon before the text.
 */
fun showChoiceDialog(
    context: Context,
    cancelable: Boolean,
    @StringRes titleRes: Int,
    @StringRes positiveButtonRes: Int,
    @DrawableRes positiveIconRes: Int,
    @StringRes negativeButtonRes: Int,
    onPositive: (() -> Unit)?,
    onNegative: (() -> Unit)?,
) {
    // Passes an empty message; the message view stays visible but has no text.
    val dialog = showAlertDialog(
        context, cancelable, context.getString(titleRes), "", context.getString(positiveButtonRes),
        context.getString(negativeButtonRes), onPositive, onNegative
    )
    // The lookup works because showAlertDialog has already shown the dialog; the zeros leave the
    // other three sides without drawables.
    dialog.findViewById<Button>(R.id.positiveButton)
        ?.setCompoundDrawablesRelativeWithIntrinsicBounds(positiveIconRes, 0, 0, 0)
}

/**
 * A snackbar over the activity's content; onDismiss runs when it goes away.
 */
fun showSnackbar(context: Context, message: String, onDismiss: (() -> Unit)?) {
    // The context must be an Activity, or this cast throws.
    val content = (context as Activity).findViewById<View>(android.R.id.content)
    Snackbar.make(content, message, Snackbar.LENGTH_LONG)
        .addCallback(object : Snackbar.Callback() {
            // Runs for every dismissal event, including timeout, swipe, and replacement.
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                onDismiss?.invoke()
            }
        })
        .show()
}

private fun onPositiveClick(onPositive: (() -> Unit)?, dialog: AlertDialog, view: View) {
    onPositive?.invoke()
    dialog.dismiss()
}

private fun onNegativeClick(onNegative: (() -> Unit)?, dialog: AlertDialog, view: View) {
    onNegative?.invoke()
    dialog.dismiss()
}

fun showMessageResource(context: Context, @StringRes messageRes: Int, onPositive: (() -> Unit)? = null) {
    val message = context.getString(messageRes)
    // Goes through showErrorMessage, so the same filtering and timeout rewriting apply.
    showErrorMessage(context, message, onPositive)
}

fun showErrorMessage(context: Context, message: String, onPositive: (() -> Unit)? = null) {

    // For these messages no dialog appears and onPositive is never called.
    if (message.contains("cloudfront"))  {
        return // Do nothing
    }

    val title = context.getString(R.string.ALERT_TITLE_ERROR)

    // Generate custom message in case we get a Timeout error
    val newMessage = if (message.startsWith("timeout", ignoreCase = true)) {
        context.getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
    } else {
        message
    }

    // The dialog is non-cancelable and has only the default accept button, so the user must press
    // it to close.
    showAlertDialog(
        context,
        false,
        title,
        newMessage,
        onPositive = onPositive
    )
}
