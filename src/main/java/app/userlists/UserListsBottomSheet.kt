/*
 * Shows the given user lists in a bottom sheet, loading them into an injected view model whose
 * adapter fills the RecyclerView. The view model reports checked items and create-list taps as
 * events, which the sheet forwards to callbacks the host registers through the observe methods.
 * The sheet expands fully when shown and tints the navigation bar, and its Koin scope is closed
 * when the view is destroyed. Build it with newInstance, because onViewCreated requires the
 * arguments bundle.
 */
package app.userlists

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.Event
import model.ListItemModel
import app.ui.binding.BottomListsDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomListsDialogViewModel
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomListsDialogViewModel.ViewState
import app.preferences.isDarkColor
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope

class UserListsBottomSheet : BottomSheetDialogFragment(), KoinScopeComponent {

  private lateinit var binding: BottomListsDialogBinding

  private val viewModel: CustomBottomListsDialogViewModel by inject()

  var onItemAction: ((Int, ListItemModel) -> Unit)? = null

  var onOptionClick: ((Int, ListItemModel) -> Unit)? = null

  /**
   * Set only through observeOnItemClick; called with the list id when a checked event arrives for
   * an item whose selected flag is true.
   */
  var onItemClick: ((Int) -> Unit)? = null
    private set
  /**
   * Called for checked events whose selected flag is false, with the list id and the resource id
   * in the list, or -1 when that id is null.
   */
  var onItemSelected: ((listId: Int, resourceIdInList: Int) -> Unit)? = null
    private set
  var onCreateNewList: (() -> Unit)? = null
    private set

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The style must be set here, before the dialog is built, or the theme does not reach it.
    setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = BottomListsDialogBinding.inflate(inflater, container, false)
    binding.addListLabel.setOnClickListener { viewModel.onClickCreateList() }
    binding.list.adapter = viewModel.adapter
    // The dialog already exists here because DialogFragment creates it before onCreateView, so the
    // non-null assertion in applyWindowStyle holds.
    applyWindowStyle()
    return binding.root
  }

  override fun onDestroyView() {
    // Closes the lazily created Koin scope before the fragment's view teardown.
    closeScope()
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupRecyclerView()
    observeViewModel()
    // requireArguments throws when no bundle was set; a missing list only skips loadData.
    val lis = requireArguments().getParcelableArrayList<UserListsDialogUi>(KEY_ARG_OPTIONS)
    if (lis != null) {
      viewModel.loadData(lis)
    }
  }

  fun observeOnItemClick(function: ((Int) -> Unit)?) {
    onItemClick = function
  }

  fun observeOnItemSelected(function: ((Int, Int) -> Unit)?) {
    onItemSelected = function
  }

  fun observeOnCreateNewList(function: (() -> Unit)?) {
    onCreateNewList = function
  }

  /**
   * Created on first access, so the scope exists only once something asks for it.
   */
  override val scope: Scope by lazy { createScope() }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
    // Expands on show, so the sheet opens fully instead of at its peek height.
    dialog.setOnShowListener { d -> expandBottomSheet(d) }
    return dialog
  }

  private fun observeViewModel() {
    viewModel.viewState.observe(viewLifecycleOwner) {
      when (it) {
        ViewState.Loading -> { /* no-op */
        }

        ViewState.Idle -> { /* no-op */
        }
      }
    }
    // The body runs only when getContentIfNotHandled returns content, so an event that already
    // returned it does not fire the callbacks again.
    viewModel.onItemChecked.observe(viewLifecycleOwner) { it: Event<UserListsDialogUi> ->
      it.getContentIfNotHandled()?.let {
        if (it.selected) {
          onItemClick?.invoke(it.listId)
        } else {
          onItemSelected?.invoke(it.listId, it.resourceIdInList ?: -1)
        }
      }
    }
    viewModel.onClickCreateNewList.observe(viewLifecycleOwner) {
      // Compared with true, so null or false content does nothing.
      if (it.getContentIfNotHandled() == true) {
        onCreateNewList?.invoke()
      }
    }
    binding.closeImage.setOnClickListener { this.dialog?.dismiss() }
  }

  private fun setupRecyclerView() {
    binding.list.run {
      setHasFixedSize(true)
      layoutManager = LinearLayoutManager(this@UserListsBottomSheet.context)
    }
    // The close button is shown only when the view model reports accessibility as active.
    binding.closeImage.visibility =
      if (viewModel.isAccessibilityActive()) View.VISIBLE else View.GONE
  }

  private fun expandBottomSheet(it: DialogInterface) {
    val bottomSheetDialog = it as BottomSheetDialog
    val parentLayout: FrameLayout =
      bottomSheetDialog.findViewById(R.id.design_bottom_sheet)!!
    val behaviour = BottomSheetBehavior.from<FrameLayout>(parentLayout)
    behaviour.state = BottomSheetBehavior.STATE_EXPANDED
  }

  private fun applyWindowStyle() {
    this@UserListsBottomSheet.dialog!!.window?.run {
      addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      navigationBarColor = ContextCompat.getColor(requireContext(), R.color.color_15)
      // The insets controller call is only made from API level O upward.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        WindowCompat.getInsetsController(this, this.decorView)?.run {
          // Light navigation bar icons are requested when color_15 is not judged dark, keeping the
          // icons readable against the bar colour.
          isAppearanceLightNavigationBars = !isDarkColor(ContextCompat.getColor(requireContext(), R.color.color_15))
        }
      }
    }
  }

  companion object {
    const val KEY_ARG_OPTIONS = "key_arg_options"
    fun newInstance(list: ArrayList<UserListsDialogUi>): UserListsBottomSheet {
      val fragment = UserListsBottomSheet()
      // Stored under the same key that onViewCreated reads.
      val args = Bundle().apply { putParcelableArrayList(KEY_ARG_OPTIONS, list) }
      fragment.arguments = args
      return fragment
    }
  }
}
