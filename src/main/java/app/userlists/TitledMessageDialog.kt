/*
 * Shows a centered modal with a title, a message given as HTML but shown as plain text, and a
 * close button that dismisses it. onCreate fills the layout, sets the rounded background and then
 * sizes the window width.
 */
package app.userlists

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.text.HtmlCompat
import app.ui.binding.CustomModalTitleBinding
import es.velvitro.digcomp.R

class TitledMessageDialog(context: Context, private val title: String, private val textShow: String) : Dialog(context) {

    private var _binding: CustomModalTitleBinding? = null
    val binding: CustomModalTitleBinding
        get() = _binding!!

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun applyDialogWidth() {
        val width: Int = context.resources.displayMetrics.widthPixels
        val margin = context.resources.getDimension(R.dimen.support_dialog_margin)
        val dialogWidth = width - 2 * margin
        val alertLayout: WindowManager.LayoutParams? = window?.attributes
        // The width is the screen width minus a margin on each side, capped at alert_medium; the
        // window's height is left unchanged.
        alertLayout?.width =
            dialogWidth.toInt().coerceAtMost(context.resources.getDimension(R.dimen.alert_medium).toInt())
        alertLayout?.gravity = Gravity.CENTER
        window?.attributes = alertLayout as WindowManager.LayoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = CustomModalTitleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // toString keeps only the text of the HTML and drops its styling.
        binding.subtitle.text = HtmlCompat.fromHtml(textShow, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        binding.textTitle.text = title
        binding.btnClose.setOnClickListener {
            onCloseClicked(it)
        }
        window?.setBackgroundDrawableResource(R.drawable.background_dialog_rounded)

        applyDialogWidth()
    }
}
