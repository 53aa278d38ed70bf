package app.userlists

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
import app.preferences.underlineText
import app.ui.binding.BottomSheetDialogBinding
import es.velvitro.digcomp.R
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomSheetDialogViewModel

/**
 * The options list of [OptionsBottomSheet] as a centred dialog, for the larger screens.
 */
class CustomOptionsDialogFragment : DialogFragment(), KoinScopeComponent {

    enum class DialogSize(val widthDp: Int) { SMALL(260), NORMAL(320) }

    companion object Factory {
        fun newInstance(
            options: ArrayList<Option>,
            title: String = "",
            size: DialogSize = DialogSize.NORMAL
        ) = CustomOptionsDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("key_arg_options", options)
                putString("key_arg_title", title)
                putString("key_arg_size", size.name)
            }
        }
    }

    var optionSelectedListener: ((Option) -> Unit)? = null
    var dismissListener: (() -> Unit)? = null

    @JvmName("setOnOptionSelected")
    fun setOptionSelectedListener(listener: ((Option) -> Unit)?) {
        optionSelectedListener = listener
    }

    fun dismissView() = dismissAllowingStateLoss()

    private lateinit var binding: BottomSheetDialogBinding
    override val scope: Scope by lazy { createScope() }
    private val viewModel: CustomBottomSheetDialogViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BaseAlertDialog)
    }

    override fun onDestroyView() {
        closeScope()
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetDialogBinding.inflate(inflater, container, false)
        val title = requireArguments().getString("key_arg_title").orEmpty()
        binding.titleText.text = title
        binding.titleText.setVisibleOrHiddenDefaulted(title.isNotEmpty())
        binding.spaceView.setVisibleOrHiddenDefaulted(title.isEmpty())
        binding.gripView.hide()
        binding.listView.setHasFixedSize(true)
        binding.listView.layoutManager = LinearLayoutManager(context)
        binding.listView.adapter = viewModel.adapter
        binding.closeButton.underlineText(requireContext().getString(R.string.ACCESSIBILITY_BUTTON_CLOSE))
        viewModel.accessibility.observe(viewLifecycleOwner) {
            binding.closeImage.setVisibleOrHiddenDefaulted(title.isNotEmpty() && it)
            binding.closeButton.setVisibleOrHiddenDefaulted(it)
        }
        binding.contentLayout.background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_rounded)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireArguments().getParcelableArrayList<Option>("key_arg_options")?.let {
            viewModel.loadData(it, requireArguments().getString("key_arg_title").orEmpty())
        }
        viewModel.clickOptionSelected.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { optionSelectedListener?.invoke(it) }
        }
        binding.closeButton.setOnClickListener { closeByUser() }
        binding.closeImage.setOnClickListener { closeByUser() }
    }

    override fun onResume() {
        super.onResume()
        val size = DialogSize.valueOf(requireArguments().getString("key_arg_size") ?: DialogSize.NORMAL.name)
        val margin = 16.pxFromDp()
        val screenWidth = resources.displayMetrics.widthPixels
        val width = minOf(size.widthDp.pxFromDp(), screenWidth - 2 * margin)
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCancel(dialog: android.content.DialogInterface) {
        dismissListener?.invoke()
    }

    private fun closeByUser() {
        dismissListener?.invoke()
        dismissAllowingStateLoss()
    }
}
