/*
 * Shows a centered modal with an image, a message given as HTML but displayed as plain text, and
 * two controls that both just dismiss it. onCreate inflates the layout and fills it, then calls
 * applyDialogWidth, which sizes the window and limits its height after the first layout pass.
 */
package app.userlists

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.core.text.HtmlCompat
import app.ui.binding.ModalLogoBinding
import es.velvitro.digcomp.R

class ImageMessageDialog(context: Context, private val textShow: String, private val imageResId: Int) : Dialog(context) {

    private var _binding: ModalLogoBinding? = null
    /**
     * Throws if read before onCreate has inflated the layout.
     */
    val binding: ModalLogoBinding
        get() = _binding!!

    private fun onCloseButtonClick(view: View) {
        dismiss()
    }

    private fun onCloseIconClick(view: View) {
        dismiss()
    }

    private fun applyDialogWidth() {
        val width = context.resources.displayMetrics.widthPixels
        val margin = context.resources.getDimension(R.dimen.support_dialog_margin)
        // The width is the screen width minus a margin on each side, capped at modal_max_width;
        // for example a 1080-pixel screen with a 40-pixel margin gives 1000 before the cap.
        val dialogWidth = width - 2 * margin
        val layoutParams = window?.attributes
        layoutParams?.width =
            dialogWidth.toInt().coerceAtMost(context.resources.getDimension(R.dimen.modal_max_width).toInt())
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams as WindowManager.LayoutParams
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself at once, so the height check runs only after the
                // first layout pass.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // When the inner layout is taller than the root, the window height is set to the
                // root height minus one margin.
                if (binding.rootLayout.height > binding.root.height) {
                    layoutParams?.height = binding.root.height - margin.toInt()
                    window?.attributes = layoutParams
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ModalLogoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // toString drops all HTML styling, so only the text reaches the subtitle.
        val text = HtmlCompat.fromHtml(textShow, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.subtitle.text = text.toString()
        binding.image.setImageResource(imageResId)
        binding.acceptButton.setOnClickListener{ view -> onCloseButtonClick(view) }
        binding.closeButton.setOnClickListener{ view -> onCloseIconClick(view) }
        applyDialogWidth()
        window?.setBackgroundDrawableResource(R.drawable.background_dialog_rounded)
    }
}
