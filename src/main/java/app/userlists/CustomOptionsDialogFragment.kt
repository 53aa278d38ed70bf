/*
 * Shows a list of options in a dialog window and reports the tapped option, or a dismissal, to
 * whoever created it. newInstance stores the options, title and size in the arguments.
 * onCreateView builds the layout and connects the view model's adapter to the list; onViewCreated
 * loads the options into the view model and relays its click events; onResume sets the window
 * width. The Koin scope, created lazily for this fragment, backs the injected view model and is
 * closed in onDestroy.
 */
package app.userlists

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setVisibleOrHiddenDefaulted
import app.preferences.hide
import app.preferences.pxFromDp
import app.ui.binding.BottomSheetDialogBinding
import es.velvitro.digcomp.R
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomSheetDialogViewModel

/**
 * The tablet form of [OptionsBottomSheet]: the same list of options, in a centred dialog instead of
 * a sheet docked at the bottom. [DialogSize.SMALL] gives the narrower window of short lists.
 */
class CustomOptionsDialogFragment : DialogFragment(), KoinScopeComponent {

    /**
     * Widths are in dp; onResume converts the chosen one to pixels and caps it to the screen
     * width.
     */
    enum class DialogSize(val widthDp: Int) { NORMAL(320), SMALL(260) }

    companion object Factory {
        private const val KEY_OPTIONS = "key_arg_options"
        private const val KEY_TITLE = "key_arg_title"
        private const val KEY_SIZE = "key_arg_size"

        fun newInstance(
            options: ArrayList<Option>,
            title: String = "",
            size: DialogSize = DialogSize.NORMAL
        ) = CustomOptionsDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(KEY_OPTIONS, options)
                putString(KEY_TITLE, title)
                // The size is stored by enum name and read back with DialogSize.valueOf in
                // onResume; a missing value falls back to NORMAL.
                putString(KEY_SIZE, size.name)
            }
        }
    }

    /** Called with the option the user taps; the dialog stays open until the caller dismisses it. */
    @set:JvmName("assignOptionSelectedListener")
    var optionSelectedListener: ((Option) -> Unit)? = null

    /** Called when the dialog is closed without choosing (back, outside tap or the close controls). */
    var dismissListener: (() -> Unit)? = null

    fun setOptionSelectedListener(listener: ((Option) -> Unit)?) {
        optionSelectedListener = listener
    }

    fun dismissView() = dismiss()

    fun dialogTag(): String = CustomOptionsDialogFragment::class.java.name

    private lateinit var binding: BottomSheetDialogBinding
    override val scope: Scope by lazy { createScope() }
    private val viewModel: CustomBottomSheetDialogViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BaseAlertDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetDialogBinding.inflate(inflater, container, false)
        val title = requireArguments().getString(KEY_TITLE).orEmpty()
        binding.titleText.text = title
        // Exactly one of the title and the spacer is visible: the title when there is text, the
        // spacer when there is none.
        binding.titleText.setVisibleOrHiddenDefaulted(title.isNotEmpty())
        binding.spaceView.setVisibleOrHiddenDefaulted(title.isEmpty())
        // A dialog has no drag handle.
        binding.gripView.hide()
        // The close controls follow the accessibility value: the button shows whenever it is true,
        // and the image only when there is also a non-empty title.
        viewModel.accessibility.observe(viewLifecycleOwner) {
            binding.closeImage.setVisibleOrHiddenDefaulted(title.isNotEmpty() && it)
            binding.closeButton.setVisibleOrHiddenDefaulted(it)
        }
        binding.listView.setHasFixedSize(true)
        binding.listView.layoutManager = LinearLayoutManager(context)
        binding.listView.adapter = viewModel.adapter
        binding.contentLayout.background = ContextCompat.getDrawable(requireContext(), R.drawable.background_rounded)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Options are loaded each time the view is created; with no options in the arguments, the
        // view model is left as it was.
        requireArguments().getParcelableArrayList<Option>(KEY_OPTIONS)?.let {
            viewModel.loadData(it, requireArguments().getString(KEY_TITLE).orEmpty())
        }
        // Only content that getContentIfNotHandled returns is passed on, and if no listener is set
        // the tap is dropped.
        viewModel.clickOptionSelected.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { optionSelectedListener?.invoke(it) }
        }
        binding.closeButton.setOnClickListener { close() }
        binding.closeImage.setOnClickListener { close() }
    }

    override fun onResume() {
        super.onResume()
        // The width is the size's, but never wider than the screen less a 16dp margin on each side.
        val size = DialogSize.valueOf(requireArguments().getString(KEY_SIZE) ?: DialogSize.NORMAL.name)
        // For example, if 16.pxFromDp() gives 32 and 320.pxFromDp() gives 640, a 600px-wide screen
        // leaves 536 available, so a NORMAL dialog is 536px wide; on a 1200px screen it stays at
        // 640.
        val available = resources.displayMetrics.widthPixels - 2 * 16.pxFromDp()
        dialog?.window?.setLayout(minOf(size.widthDp.pxFromDp(), available), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * This runs on a back press or a tap outside the dialog. A dismiss() called from code does not
     * pass through onCancel, so close() calls dismissListener itself, and the listener fires once
     * either way.
     */
    override fun onCancel(dialog: DialogInterface) {
        dismissListener?.invoke()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope belongs to the fragment rather than its view, so it is closed here instead of
        // in onDestroyView.
        scope.close()
    }

    private fun close() {
        dismissListener?.invoke()
        dismiss()
    }
}
