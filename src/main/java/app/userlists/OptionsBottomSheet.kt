/*
 * Shows a list of options, as a bottom sheet on phones or as a centered dialog on tablets, and on
 * wide screens it can be placed near a touch point. create packs the options, title and position
 * into the arguments. onCreate picks the style and onCreateDialog builds the matching dialog.
 * onCreateView sets the title and close controls, and onViewCreated passes the options to the
 * injected view model, whose adapter fills the list. Choices return through the view model's click
 * event to optionSelected, while cancelling or closing calls dismissListener.
 */
package app.userlists

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.BottomSheetDialogBinding
import app.util.isFullChromebook
import app.preferences.isTablet
import app.util.isWideScreen
import app.preferences.pxFromDp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomSheetDialogViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import app.preferences.hide
import app.preferences.underlineText

class OptionsBottomSheet : BottomSheetDialogFragment(), KoinScopeComponent {

    companion object {
        /**
         * A null position is left out of the arguments, and restorePosition then reads the missing
         * key as 0, which it treats as no position.
         */
        fun create(options: ArrayList<Option>, title: String = "", positionX: Int? = 0, positionY: Int? = 0) = OptionsBottomSheet().apply {
            arguments?.clear()
            arguments = Bundle().apply {
                putParcelableArrayList("key_arg_options", options)
                putString("key_arg_title", title)
                positionX?.let { putInt("position_x", positionX) }
                positionY?.let { putInt("position_y", positionY) }
            }
        }
    }

    /**
     * Called with the chosen option for each click event the view model reports; while it is null,
     * choices are ignored.
     */
    var optionSelected: ((Option) -> Unit)? = null
        private set
    private var dismissListener: (() -> Unit)? = null

    fun setOnOptionSelected(listener: ((Option) -> Unit)?) {
        optionSelected = listener
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        dismissListener = listener
    }

    private lateinit var binding: BottomSheetDialogBinding
    /**
     * Created lazily on first access and closed in onDestroyView.
     */
    override val scope: Scope by lazy { createScope() }
    private val viewModel: CustomBottomSheetDialogViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val style = if (isTablet()) {
            R.style.BaseAlertDialog
        } else {
            R.style.BottomSheetDialogTheme
        }
        setStyle(STYLE_NORMAL, style)
    }

    override fun onDestroyView() {
        closeScope()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomSheetDialogBinding.inflate(inflater, container, false)
        // The title is read from this sheet's arguments, since loadData only runs later in
        // onViewCreated.
        val title = arguments?.getString("key_arg_title") ?: viewModel.title.value.orEmpty()

        binding.titleText.text = title
        binding.titleText.setVisibleOrHiddenDefaulted(title.isNotEmpty())
        // The close icon needs both a title and accessibility on, while the text close button
        // needs only accessibility; the line after the observer applies the current value right
        // away.
        viewModel.accessibility.observe(viewLifecycleOwner) {
            binding.closeImage.setVisibleOrHiddenDefaulted(title.isNotEmpty() && it)
            binding.closeButton.setVisibleOrHiddenDefaulted(it)
        }
        binding.closeImage.setVisibleOrHiddenDefaulted(title.isNotEmpty() && viewModel.accessibility.value == true)

        binding.spaceView.setVisibleOrHiddenDefaulted(title.isEmpty())

        binding.listView.adapter = viewModel.adapter
        if (isTablet()) {
            binding.gripView.hide()
            // dialog already exists here because a DialogFragment builds its dialog before its
            // view.
            dialog!!.window!!.setGravity(Gravity.CENTER)
        }

        binding.contentLayout.background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_rounded)

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (isTablet()) {
            // Tablets get a plain dialog with no title bar instead of a sheet, using the
            // Chromebook style on wide screens and otherwise the theme chosen in onCreate; phones
            // get a sheet that expands once it is shown.
            val chromeStyle = if (isWideScreen()) R.style.DialogChromebook else this.theme
            AppCompatDialog(requireContext(), chromeStyle).apply {
                this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
        } else {
            (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
                setOnShowListener { dialog -> expandSheet(dialog) }
            }
        }
    }

    private val maxWidth = pxFromDp(if (isFullChromebook()) 260 else 320)
    private val margin = 16.pxFromDp()

    override fun onResume() {
        super.onResume()
        if (isTablet()) {
            // The width is recomputed on each resume, so it follows the current screen width.
            dialog?.window?.setLayout(computeWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun computeWidth(): Int {
        val screenWidth = resources.displayMetrics.widthPixels
        // The width is maxWidth unless the screen minus a margin on each side is narrower; with
        // maxWidth 960 and margin 48, a 1080-pixel screen gives 960 and a 900-pixel screen gives
        // 804.
        return if (maxWidth < screenWidth - 2 * margin) {
            maxWidth
        } else {
            screenWidth - 2 * margin
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager and the click observer are set before loadData, so both are in place
        // when the data arrives.
        setupList()
        bindListeners()
        val options = requireArguments().getParcelableArrayList<Option>("key_arg_options")
        // Without options, loadData is not called and the list keeps whatever the view model
        // already holds.
        options?.let {
            viewModel.loadData(
                it,
                requireArguments().getString("key_arg_title").orEmpty()
            )
        }
        if (isWideScreen()) {
            restorePosition()
        }
        // The position is cleared once consumed, so a later view recreation does not repeat the
        // offset; the options and title stay so a newly scoped view model can reload them.
        requireArguments().remove("position_x")
        requireArguments().remove("position_y")
    }

    private fun bindListeners() {
        viewModel.clickOptionSelected.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { optionSelected?.invoke(it) }
        }
        binding.closeButton.setOnClickListener { onCloseButtonClicked(it) }
        binding.closeImage.setOnClickListener { onCloseIconClicked(it) }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs when the dialog is cancelled, for example by back or an outside touch; closing
        // through the close controls does not reach here, so those handlers call the listener
        // themselves.
        dismissListener?.invoke()
    }

        private fun onCloseButtonClicked(view: View) {
            dismissListener?.invoke()
            dialog?.dismiss()
        }

        private fun onCloseIconClicked(view: View) {
            dismissListener?.invoke()
            dialog?.dismiss()
        }

        private fun setupList() {
            binding.listView.setHasFixedSize(true)
            binding.listView.layoutManager = LinearLayoutManager(context)
            // The close button shows its accessibility label, underlined.
            binding.closeButton.underlineText(requireContext().getString(R.string.ACCESSIBILITY_BUTTON_CLOSE))
        }

    private fun expandSheet(dialog: DialogInterface) {
        val bottomSheet = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)!!
        // design_bottom_sheet is the Material sheet container; setting it to expanded keeps it
        // from opening at its peek height.
        BottomSheetBehavior.from(bottomSheet as FrameLayout).state = BottomSheetBehavior.STATE_EXPANDED // Totally expanded by default
    }

    private fun restorePosition() {
        val positionX = requireArguments().getInt("position_x")
        val positionY = requireArguments().getInt("position_y")
            // Zero on both axes means no position was passed, so the default placement is kept.
            if (positionX > 0 || positionY > 0) {
                binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val measuredWidth = binding.root.measuredWidth + 30.pxFromDp()
                val measuredHeight = binding.root.measuredHeight - 100.pxFromDp()
                val params = dialog?.window?.attributes
                params?.gravity = Gravity.START or Gravity.TOP
                // With START or TOP gravity, x and y are offsets from the screen's top-left; for
                // example a padded width of 390 and a touch at x 1000 give x 220, and y sits half
                // the reduced height above the touch.
                params?.x = positionX - measuredWidth * 2
                params?.y = positionY - measuredHeight / 2 //in the middle of the touch

                dialog?.window?.attributes = params
            }
    }
}
