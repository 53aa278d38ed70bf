/*
 * Base modal dialog that inflates a shared notification layout and sizes its window to fit the
 * content within limits taken from dimension resources. onStart loads the maximum width, maximum
 * height and minimum margin, then requests a layout. After the first global layout, a listener
 * sets the window to the computed width and height. Configuration changes rerun onStart to reload
 * those limits. Subclasses fill the binding's views after calling super.onCreateView. The dialog
 * also owns a Koin scope, which it closes when the view is destroyed.
 */
package recommend

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import app.ui.binding.ModalNotificationBinding
import es.velvitro.digcomp.R
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.scope.Scope

/**
 * Base class to extend all the modal dialog
 *
 */
open class ModalDialogFragment : DialogFragment(), KoinScopeComponent {

    private var maxWidth = 0f
    private var maxHeight = 0f
    private var minMargin = 0f
    private var binding: ModalNotificationBinding? = null

    override val scope: Scope by lazy { createScope(this) }

    /**
     * Uses the measured content height while it is below maxHeight. Otherwise it clamps to the
     * smaller of maxHeight and the display height less one margin on each side. Example: content
     * 1300, maxHeight 1200, display 1000, margin 40 gives 1200 < 920, which is false, so the
     * result is 920.
     */
    private fun computeDialogHeight(): Float {
        val displayHeight = resources.displayMetrics.heightPixels
        val measuredHeight = getBinding().rootLayout.measuredHeight.toFloat()
        return if (measuredHeight < maxHeight) {
            measuredHeight
        } else {
            if (maxHeight < displayHeight - minMargin * 2) {
                maxHeight
            } else {
                displayHeight - minMargin * 2
            }
        }
    }

    /**
     * Width ignores the content size: it is maxWidth unless the display width minus twice the
     * margin is smaller.
     */
    private fun computeDialogWidth(): Float {
        val displayWidth = resources.displayMetrics.widthPixels
        return if (maxWidth < displayWidth - minMargin * 2) {
            maxWidth
        } else {
            displayWidth - minMargin * 2
        }
    }

    /**
     * Throws if called before onCreateView has inflated the binding.
     */
    fun getBinding() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE, R.style.ModalNotificationDialogStyle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = ModalNotificationBinding.inflate(inflater, container, false)

        val currentDialog = dialog
        currentDialog?.apply {
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setBackgroundDrawableResource(R.drawable.background_rounded)
        }
        // Resize the dialog once the content has been measured
        getBinding().rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener unregisters itself first, so the window is resized only once, after
                // the content has been measured.
                getBinding().rootLayout.viewTreeObserver.removeGlobalOnLayoutListener(this)
                currentDialog?.window?.setLayout(
                    computeDialogWidth().toInt(),
                    computeDialogHeight().toInt()
                )
            }
        })

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scope.close()
    }

    override fun onStart() {
        super.onStart()
        // Dimensions are read here rather than in onCreate so that onConfigurationChanged can
        // reload them for the new screen.
        maxWidth = resources.getDimension(R.dimen.recommend_dialog_max_width)
        maxHeight = resources.getDimension(R.dimen.recommend_dialog_max_height)
        minMargin = resources.getDimension(R.dimen.recommend_dialog_min_margin)
        getBinding().root.requestLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onStart()
    }

    companion object
}
