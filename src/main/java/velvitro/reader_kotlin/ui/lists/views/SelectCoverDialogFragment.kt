/*
 * Builds and runs a cover picker dialog. A caller creates it with newInstance, which stores the
 * candidate items and the preselected index in the fragment arguments, and then sets
 * onSelectedCallback. Close, cancel and save clicks go to the view model, and three LiveData
 * observers act on its output: cancelDialog dismisses the dialog, records fills the grid, and
 * changeCoverSelected reports the chosen cover's position. On tablets the dialog gets a rounded
 * button bar, a fixed column count, a window of 80% of the screen and a dialog theme; on other
 * devices it is full screen.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ui.binding.SelectCoverDialogBinding
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.lists.models.UserListItemUi
import velvitro.reader_kotlin.ui.lists.viewmodels.SelectCoverViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import app.preferences.isTablet

class SelectCoverDialogFragment : DialogFragment(), KoinScopeComponent {
    companion object {
        private const val KEY_ARG_LIST = "key_arg_list"
        private const val KEY_ARG_SELECTED_IDX = "key_arg_selected_idx"

        /**
         * Keeps the list and index in the arguments Bundle so they are available again when the
         * fragment is recreated.
         */
        fun newInstance(
            list: ArrayList<UserListItemUi>,
            alreadySelectedIdx: Int
        ): SelectCoverDialogFragment {
            val newFrag = SelectCoverDialogFragment()

            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_ARG_LIST, list)
            bundle.putInt(KEY_ARG_SELECTED_IDX, alreadySelectedIdx)
            newFrag.arguments = bundle
            return newFrag
        }
    }

    /**
     * Resolved lazily through this component's Koin scope, so the first access, in
     * observeViewModel, also creates the scope below.
     */
    private val viewModel by inject<SelectCoverViewModel>()

    override val scope: Scope by lazy { createScope(this) }

    /**
     * Set by the caller after newInstance; while it is null, a save reports nothing.
     */
    var onSelectedCallback : ((Int) -> Unit)? = null

    private lateinit var binding: SelectCoverDialogBinding

    private lateinit var _rootView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectCoverDialogBinding.inflate(inflater, container, false)
        binding.run {
            ivClose.setOnClickListener { viewModel.onClickCancel() }
            cancelEditNote.setOnClickListener { viewModel.onClickCancel() }
            acceptEditNote.setOnClickListener { viewModel.onClickSave() }
        }
        _rootView = binding.root

        binding.records.reloadRecords()

        if (requireActivity().isTablet()) {
            binding.buttonsLayout.background = ContextCompat.getDrawable(requireActivity(), R.drawable.background_rounded)

            binding.records.setSpanCount(
                resources.getInteger(R.integer.FORCED_COLUMNS_IN_SELECT_COVER_DIALOG)
            )
        }

        // Runs only after binding is assigned, because the observers write into binding.records.
        observeViewModel()

        return _rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt returns 0 when the key is absent, so -1 results only when the fragment has no
        // arguments at all.
        val alreadySelectedIdx = arguments?.getInt(KEY_ARG_SELECTED_IDX) ?: -1
        // The index is handed to the view before loadData, so it is already in place when records
        // arrive through the observer.
        binding.records.setPreSelectableIndex(alreadySelectedIdx)

        val listItems = arguments?.getParcelableArrayList<UserListItemUi>(KEY_ARG_LIST)
        listItems?.let { viewModel.loadData(it, alreadySelectedIdx) }

        // On tablets the dialog covers 80% of the screen in each direction
        if (requireActivity().isTablet()) {
            // For example, a 1600 by 2560 pixel screen gives a 1280 by 2048 window.
            val dialogWidth = (resources.displayMetrics.widthPixels * 0.80).toInt()
            val dialogHeight = (resources.displayMetrics.heightPixels * 0.80).toInt()

            dialog?.let {
                it.window
                    ?.setLayout(dialogWidth, dialogHeight)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.cancelDialog.observe(viewLifecycleOwner) {
            dismiss()
        }

        viewModel.changeCoverSelected.observe(viewLifecycleOwner) {
            onSelectedCallback?.let {
                // Only the first selected record is reported, as its index among the covers; an
                // empty selection at save time reports nothing.
                val selectedId = binding.records.selectedRecords.firstOrNull() ?: return@let
                // indexOfFirst yields -1 if no record in the current list has the selected id.
                it(viewModel.records.value.orEmpty().indexOfFirst { record -> record.id == selectedId })
            }
        }

        viewModel.records.observe(viewLifecycleOwner) {
            binding.records.setRecordItems(it)
        }
    }

    /**
     * Picks the style from the device class each time the dialog asks for its theme.
     */
    override fun getTheme(): Int {
        return if (requireActivity().isTablet()) {
            R.style.AppTheme_Dialog
        } else {
            R.style.FullScreenDialog
        }
    }
}
