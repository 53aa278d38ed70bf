/*
 * A bottom-sheet dialog fragment that shows a header with a close button above a list whose
 * adapter and title are supplied from outside. On tablets it builds a plain themed dialog and
 * places that window above the point given through setPositionX and setPositionY. On phones it
 * uses an expanded BottomSheetDialog, which a one-time layout listener resizes in landscape.
 * setRecyclerAdapter and setTitle write straight into the binding, so they work only after
 * onCreateView has inflated it. Every dismissal, including the one forced by a configuration
 * change, is reported to the activity-scoped view model.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SelectedItemPlayerBinding
import util.AppUtils
import app.preferences.isAccessibilityTouchEnabled
import app.preferences.isLandscape
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.appcompat.app.AppCompatDialog as ThemedDialog
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

open class MediaPlayerDialogFragment : BottomSheetDialogFragment() {

    private val viewModel: MediaPlayerViewModel by activityViewModel()

    private var positionX = 0
    private var positionY = 0

    private lateinit var binding: SelectedItemPlayerBinding

    /**
     * Sticky immersive mode hides the navigation bar. It needs the dialog's window, so it is only
     * called from the show listener, after the activity's flags have been copied.
     */
    private fun setImmersiveMode() {
        dialog!!.window!!.decorView.apply {
            systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * Real metrics count the system bars, while getScreenWidth uses getMetrics, so the two sizes
     * may be measured differently.
     */
    private fun getScreenHeight(): Int = DisplayMetrics()
        .apply { requireActivity().windowManager.defaultDisplay.getRealMetrics(this) }
        .run { heightPixels }

    @Suppress("DEPRECATION")
    private fun getScreenWidth(): Int = DisplayMetrics()
        .apply { requireActivity().windowManager.defaultDisplay.getMetrics(this) }
        .run { widthPixels }

    /**
     * Anchors the window's bottom centre on (positionX, positionY), leaving a 100 px gap above it.
     * measure(0, 0) uses unspecified specs, so it gives the content's natural size. For example,
     * point (500, 800) with a 300×200 measured view gives x = 500 − 150 = 350 and y = 800 − 300 =
     * 500.
     */
    private fun positionDialogWindow() {
        binding.root.measure(0, 0)
        val widthDialog = binding.root.measuredWidth
        val marginBottom = 100
        val heightDialog = binding.root.measuredHeight + marginBottom
        dialog?.window?.attributes?.apply {

            @Suppress("DEPRECATION")
            gravity = Gravity.TOP or Gravity.START

            x = positionX - widthDialog/2
            y = positionY - heightDialog

            // The attributes are assigned back to the window so that the changed gravity and
            // offsets take effect.
            dialog?.window?.attributes = this
        }

    }

    /**
     * The tablet check comes first, so on a tablet the "is_fullscreen" argument is ignored.
     */
    private fun applyDialogStyle() {
        val style = when {
            AppUtils.isTablet() -> R.style.AlertDialogPlayerTablet
            arguments?.getBoolean("is_fullscreen") == true -> R.style.BaseBottomSheetDialogFullScreen
            else -> R.style.BaseBottomSheetDialogScreen
        }
        setStyle(STYLE_NORMAL, style)
    }

    private fun setupAccessibility() {
        // Screen readers reach the close button only after the list.
        binding.header.findViewById<View>(R.id.closeImage).accessibilityTraversalAfter = R.id.list

    }

    /**
     * The style is set before super.onCreate so that it is in place when the dialog is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        applyDialogStyle()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelectedItemPlayerBinding.inflate(inflater, container, false)
            .apply {
                root.apply {
                    background = ResourcesCompat.getDrawable(
                        this@MediaPlayerDialogFragment.resources,
                        R.color.transparent,
                        null
                    )
                }
                this.container.background = ContextCompat.getDrawable(
                    requireContext(), if (AppUtils.isTablet()) R.drawable.background_dialog_tablet_player else R.drawable.background_bottomsheet_player
                )
                header.setOnClickCloseListener { dismiss() }
            }

        // This listener fires on every layout pass and removes itself only once the
        // landscape-phone branch has run, so it stays registered in portrait and on tablets.
        binding.container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                if (!AppUtils.isTablet() && requireContext().resources.isLandscape()) {

                    val displayHeight = getScreenHeight()
                    val view: FrameLayout = dialog!!.findViewById(R.id.design_bottom_sheet)
                    val behavior = BottomSheetBehavior.from(view)
                    val params = view.layoutParams
                    val sizeWidth = AppUtils.pxFromDp(560)

                    // The sheet is capped at 560 dp; on screens no wider than that it wraps its
                    // content.
                    params?.width = if (getScreenWidth() <= sizeWidth) ViewGroup.LayoutParams.WRAP_CONTENT else sizeWidth

                    val expandedLandscapeOffset = AppUtils.pxFromDp(72)
                    // Peek height is half the real display height; for example, 1080 px gives a
                    // peek of 540 px.
                    val heightExpanded = displayHeight / 2

                    with(behavior) {
                        peekHeight = heightExpanded
                        isFitToContents = false
                        expandedOffset = expandedLandscapeOffset
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    // The list fills the space from the expanded offset down to the bottom, minus
                    // the header. The header's height is valid here because layout has already
                    // run.
                    binding.list.layoutParams.height = (displayHeight - expandedLandscapeOffset) - binding.header.height

                    @Suppress("DEPRECATION")
                    binding.container.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })


        return binding.root
    }

    /**
     * This needs the binding, so it must be called after onCreateView.
     */
    fun setRecyclerAdapter(recyclerAdapter: RecyclerView.Adapter<*>) {
        binding.list.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter

        }
    }

    fun setPositionX(posX: Int) {
        positionX = posX
    }

    fun setPositionY(posY: Int) {
        positionY = posY
    }

    fun setTitle(title: String) {
        binding.header.setTitleHeader(title = title)
    }

    /**
     * The position must already be set when this runs; the subclass sets it during onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (AppUtils.isTablet()) {
            positionDialogWindow()
        }
        setupAccessibility()
        super.onViewCreated(view, savedInstanceState)
    }

    // dismiss the dialog on configuration changes such as screen rotation
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismissDialog()
    }

    /**
     * Tablets get a non-sliding themed dialog with a transparent window. Phones get the bottom
     * sheet configured below.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (AppUtils.isTablet()) {
            ThemedDialog(requireContext(), theme).apply {
                window?.setBackgroundDrawableResource(R.color.transparent)
            }
        } else {
            (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
                // not focusable until shown, unless accessibility touch is enabled
                if (!isAccessibilityTouchEnabled(requireContext())) {
                    // The sheet's window stays unfocusable until it is shown.
                    window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
                }

                setOnShowListener { dialogInterface ->

                    window?.apply {
                        // Keeps the keyboard from opening with the sheet.
                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                    }

                    (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!.also {
                        BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
                    }

                    // The activity's system UI flags are copied first, and setImmersiveMode then
                    // replaces them.
                    window!!.decorView.systemUiVisibility = requireActivity().window.decorView.systemUiVisibility

                    // This replaces the current listener, so on later shows only the not-focusable
                    // flag is cleared.
                    setOnShowListener {
                        window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    }

                    setImmersiveMode()
                    // Clearing the flag lets the shown sheet take focus and input.
                    window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
            }
        }
    }

    companion object

}
