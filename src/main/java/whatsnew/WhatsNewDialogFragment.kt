/*
 * Shows a non-cancelable what's-new dialog whose list, title and logo come from a
 * WhatsNewViewModel resolved from a lazily created Koin scope, which is closed in onDestroyView.
 * onCreateView inflates the binding, attaches the adapter and accept button, styles the window and
 * registers observers. onViewCreated feeds the view model a raw resource and binds its title and
 * logo. onResume sizes the tablet window and the logo, and configuration changes rerun that step.
 * The dialog ends when closeDialog emits.
 */
package whatsnew

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.WhatsNewFragmentBinding
import es.velvitro.digcomp.R
import app.preferences.isLandscape
import kotlinx.coroutines.launch
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader_kotlin.ui.whatsnew.viewmodels.WhatsNewViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import util.AppUtils

class WhatsNewDialogFragment : AppCompatDialogFragment(), KoinScopeComponent {

    /**
     * Set in onCreateView. Every later use forces it with !!, so these methods must run only after
     * inflation.
     */
    private var binding: WhatsNewFragmentBinding? = null
    /**
     * Pixel sizes are computed once at construction. A tablet window is capped at these sizes
     * while staying dialogMargin away from each screen edge.
     */
    private val dialogWidth = AppUtils.pxFromDp(560)
    private val tabletDialogHeight = AppUtils.pxFromDp(685)
    private val phoneDialogHeight = AppUtils.pxFromDp(709)
    private val dialogMargin = AppUtils.pxFromDp(16)
    override val scope by lazy {
        createScope(this)
    }
    private val viewModel by lazy {
        scope.get<WhatsNewViewModel>()
    }

    private fun initObservers() {
        // Both the dialog and the fragment are dismissed. The observer is tied to the view
        // lifecycle.
        viewModel.closeDialog.observe(viewLifecycleOwner, Observer {
            dialog?.dismiss()
            dismiss()
        })
        // Once the list has been laid out, scroll back to the top
        binding!!.oblevexList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // Removing the listener first makes the scroll reset happen after the first layout
                // pass only. The reset is posted 100 ms later.
                binding!!.oblevexList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                binding!!.oblevexScroll.postDelayed({ scrollToTop() }, 100)
            }

            private fun scrollToTop() {
                binding!!.oblevexScroll.scrollTo(0, 0)
            }
        })
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAcceptClicked(view: View) {
        viewModel.onAcceptButtonClick()
    }

    /**
     * Landscape prefers the tablet height, and otherwise the phone height is used if it fits. For
     * example, with a tablet height of 1028 px, a margin of 24 px and a 1200 px landscape screen,
     * 1028 < 1152 gives 1028. On a 1000 px screen, neither height fits below 952, so 952 is used.
     */
    private fun computeDialogHeight(): Int {
        val screenMaxHeight = resources.displayMetrics.heightPixels
        return when {
            resources.isLandscape() && tabletDialogHeight < screenMaxHeight - dialogMargin * 2 -> tabletDialogHeight
            phoneDialogHeight < screenMaxHeight - dialogMargin * 2 -> phoneDialogHeight
            else -> screenMaxHeight - dialogMargin * 2 // Margins on each side
        }
    }

    /**
     * Uses the same rule as the height: the fixed width is used only if it is smaller than the
     * screen width minus both margins.
     */
    private fun computeDialogWidth(): Int {
        val screenMaxWidth = resources.displayMetrics.widthPixels
        return when {
            dialogWidth < screenMaxWidth - dialogMargin * 2 -> dialogWidth
            else -> screenMaxWidth - dialogMargin * 2 // Margins on each side
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.WhatsNewDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = WhatsNewFragmentBinding.inflate(inflater, container, false)
        binding!!.oblevexList.setAdapter(viewModel.adapter)
        binding!!.acceptButton.setOnClickListener(View.OnClickListener { onAcceptClicked(it) })
        // Back presses and outside taps cannot close the dialog, so it closes through closeDialog.
        isCancelable = false
        this.dialog?.let {
            // Phones fill the whole screen. Tablets get a rounded background, and their size is
            // set later in onResume.
            if (!AppUtils.isTablet()) {
                it.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            } else {
                it.window?.setBackgroundDrawableResource(R.drawable.background_rounded)
            }
            it.window?.setWindowAnimations(R.style.WhatsNewDialogAnimation)
        }

        initObservers()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the Koin scope that resolved the view model.
        scope.close()
    }

    override fun onResume() {
        super.onResume()
        if (AppUtils.isTablet()) {
            // Height and width are recomputed from the current display metrics, so a rotation
            // changes the result.
            dialog?.window?.setLayout(computeDialogWidth(), computeDialogHeight())
        }
        // Logo margin and width are reread from dimension resources on each call, so the values
        // for the current configuration apply.
        val params = binding!!.logo.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = resources.getDimension(R.dimen.whats_new_logo_margin_top).toInt()
        params.width = resources.getDimension(R.dimen.whats_new_logo_size).toInt()
        binding!!.logo.layoutParams = params
        binding!!.root.requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The oblevex list is loaded from a raw resource each time the view is created.
        viewModel.onStart(resources.openRawResource(R.raw.oblevex))
        // The title LiveData observer is registered once the fragment reaches STARTED.
        lifecycleScope.launchWhenStarted {
            viewModel.oblevexTitle.observe(viewLifecycleOwner, Observer { binding!!.oblevexTitle.text = it })
        }
        lifecycleScope.launch {
            // Collection of the logo flow restarts each time the lifecycle reaches STARTED and is
            // cancelled when it stops. Each emitted logo is loaded into the logo view as a rounded
            // image.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.oblevexLogo.collect {
                    GlideHelper.getInstance().loadRoundedImage(it, binding!!.logo, 30)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recalculate the dialog layout for the new configuration
        onResume()
    }

    companion object {
        fun newInstance(): WhatsNewDialogFragment {
            return WhatsNewDialogFragment()
        }
    }
}
