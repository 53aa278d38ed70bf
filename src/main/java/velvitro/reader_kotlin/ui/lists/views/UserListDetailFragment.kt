/*
 * Shows one user list, whose id comes from the "arg_list_id" argument, and lets the user open,
 * remove, edit, share, follow or delete its contents. onViewCreated starts collecting the view
 * model's viewState into updateUi and binds LiveData observers that copy title, counts,
 * visibilities and records into the binding. After that wiring it asks the view model to load the
 * list. The options menu is rebuilt whenever the followed state changes, and the share item's
 * visibility is combined from two values the view model emits separately. Deletion, follow
 * toggles, removed items and search results reach the host through the public listener properties.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import analytics.ScreenType
import analytics3.AnalyticsTracker
import app.common.bindRecordsTypeSelectable
import app.ui.binding.UserListDetailBinding
import es.velvitro.digcomp.R
import model.ListItemModel
import app.userlists.BaseActivity as BaseAppCompatActivity
import app.userlists.BaseFragment
import app.userlists.CustomOptionsDialogFragment
import app.userlists.OptionsBottomSheet
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.models.UserListsUi
import velvitro.reader_kotlin.ui.lists.viewmodels.UserListDetailViewModel
import velvitro.reader_kotlin.ui.lists.viewmodels.UserListDetailViewModel.ViewState as UiState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.preferences.shareList
import app.preferences.isTablet

class UserListDetailFragment : BaseFragment() {

    /**
     * Set by the host and invoked with a safe call, so an unset listener drops the event; this one
     * receives the list after a Deleted state.
     */
    var userListUpdatedListener: ((UserListsUi) -> Unit)? = null
    /**
     * Receives the list id and data carried by a DeleteItemFromList state.
     */
    var itemsSelectedListener: ((Int, ListItemModel) -> Unit)? = null
    var searchListener: ((SearchResultUi) -> Unit)? = null
    /**
     * Fires after a FollowList state, once its toast is shown.
     */
    var followToggledListener: (() -> Unit)? = null
    private val viewModel: UserListDetailViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()
    private lateinit var binding: UserListDetailBinding
    private lateinit var _rootView: View
    /**
     * Assigned in onCreateOptionsMenu; updateShareMenu checks isInitialized because
     * showShareOnToolbar can emit before any menu exists.
     */
    private lateinit var menu: Menu
    /**
     * Stays null until followed first emits, and while null onCreateOptionsMenu inflates the plain
     * menu without follow items.
     */
    private var isFollowed: Boolean? = null
    /**
     * Last value from visibilityShared; only GONE and VISIBLE change the share item, so any other
     * value leaves it as it was.
     */
    private var shareVisibility = View.GONE

    /**
     * Only a RESULT_OK result carrying a "key_arg_refresh_list" parcelable reaches the view model;
     * cancelled results or missing extras are ignored.
     */
    private fun onEditListResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.extras?.getParcelable<UserListsUi?>("key_arg_refresh_list")?.let {
                viewModel.onListUpdated(it)
            }
        }
    }

    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val editListLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onEditListResult(it)
        }

    private fun observeDetails() {
        // Navigation actions are resolved from the current destination, so the directions class is
        // picked to match whether the current destination is userListsFragment or this fragment's
        // own.
        binding.rvListRecords.setOnItemClickResource { record ->
            if (findNavController().currentDestination?.id == R.id.userListsFragment) {
                val actionToRecord = UserListsFragmentDirections
                    .actionToRecordNavGraph(record.id, ScreenType.LISTS.typeRegister, null, null, false, false)
                findNavController().navigate(actionToRecord)
            } else {
                val actionToRecord = UserListDetailFragmentDirections
                    .actionToRecordNavGraph(record.id, ScreenType.LISTS.typeRegister, null, null, false, false)
                findNavController().navigate(actionToRecord)
            }
        }
        // Removing selected records always goes through a confirmation dialog first.
        binding.rvListRecords.setOnClickRemoveResources { items ->
            confirmDeleteItems(items)
        }
        viewModel.title.observe(viewLifecycleOwner) { binding.nameText.text = it }
        viewModel.private.observe(viewLifecycleOwner) { isPrivate ->
            binding.typeText.text =
                if (isPrivate) getString(R.string.LISTS_PRIVATE) else getString(R.string.LISTS_PUBLIC)
        }
        // The count is both the plural selector and the format argument, so 3 yields the plural
        // text filled with 3.
        viewModel.elements.observe(viewLifecycleOwner) { elements ->
            binding.elementsText.text =
                resources.getQuantityString(R.plurals.LISTS_ITEMS, elements, elements)
        }
        viewModel.visibilityFollowers.observe(viewLifecycleOwner) { visibility ->
            binding.followersText.visibility = visibility
        }
        // A null follower count selects the plural form for 0.
        viewModel.followers.observe(viewLifecycleOwner) { followers ->
            binding.followersText.text =
                resources.getQuantityString(R.plurals.LISTS_FOLLOWERS, followers ?: 0, followers)
        }
        viewModel.visibilityDescription.observe(viewLifecycleOwner) { visibility ->
            binding.descriptionText.visibility = visibility
        }
        viewModel.description.observe(viewLifecycleOwner) { binding.descriptionText.text = it }
        viewModel.records.observe(viewLifecycleOwner) { binding.rvListRecords.setRecordItems(it) }
        viewModel.visibilityElements.observe(viewLifecycleOwner) { visibility ->
            binding.rvListRecords.visibility = visibility
        }
        viewModel.visibilityEmptyElements.observe(viewLifecycleOwner) { visibility ->
            binding.emptyView.root.visibility = visibility
        }
        viewModel.visibilityAddElements.observe(viewLifecycleOwner) { visibility ->
            binding.addElementsButton.visibility = visibility
        }
    }

    private fun observeFollowAndShare() {
        // Storing the value and invalidating the menu makes onCreateOptionsMenu rebuild with the
        // followed or un-followed variant.
        viewModel.followed.observe(viewLifecycleOwner) {
            isFollowed = it
            requireActivity().invalidateOptionsMenu()
        }
        viewModel.navigateToSearch.observe(viewLifecycleOwner) {
            // The result is forwarded only when contentIfNotHandled returns non-null.
            it.contentIfNotHandled?.let { result ->
                searchListener?.invoke(result)
            }
        }
        // The stored value is read by updateShareMenu, and showShareActionInUserLists is called
        // again so the share item can be recomputed with it.
        viewModel.visibilityShared.observe(viewLifecycleOwner) {
            shareVisibility = it
            viewModel.showShareActionInUserLists()
        }
        viewModel.showShareOnToolbar.observe(viewLifecycleOwner) { visibility ->
            updateShareMenu(visibility)
        }
    }

    /**
     * The list id is read from the arguments when the delete button is pressed; cancel does
     * nothing.
     */
    private fun confirmDeleteList() {
        showTwoButtonDialog(
            R.string.LISTS_DELETE_LIST,
            R.string.LISTS_DELETE_LIST_ALERT,
            R.string.STRING_DELETE_BUTTON,
            { viewModel.notifyDeleteList(requireArguments().getInt("arg_list_id")) },
            R.string.REUSABLE_KEY_CANCEL,
            {}
        )
    }

    /**
     * The message depends on the count: two or more items use the several-titles text, and one
     * item or an empty list uses the single-title text.
     */
    private fun confirmDeleteItems(items: List<Int>) {
        showTwoButtonDialog(
            R.string.REUSABLE_KEY_DELETE_TITLE,
            if (items.size > 1) {
                R.string.LISTS_CONFIRM_DELETE_SEVERAL_TITLES
            } else {
                R.string.REUSABLE_KEY_CONFIRM_DELETE_TITLE
            },
            R.string.REUSABLE_KEY_DELETE,
            { viewModel.notifyDeleteItems(items, requireArguments().getInt("arg_list_id")) },
            R.string.REUSABLE_KEY_CANCEL,
            {}
        )
    }

    /**
     * The edit screen gets the current userListUi, and its result returns through editListLauncher
     * to onEditListResult.
     */
    private fun openEditList() {
        analytics.trackEvent("EVENT_EDIT_LIST")
        editListLauncher.launch(
            EditUserListActivity.newIntent(
                requireContext(),
                listUser = viewModel.userListUi
            )
        )
        // Applied right after launch so the edit activity slides in from the right.
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * With visible false the share item is hidden. With visible true, empty_view is hidden and
     * shareVisibility decides, so visible true plus GONE still hides it. A menu without
     * ic_menu_share is left untouched.
     */
    private fun updateShareMenu(visible: Boolean) {
        if (::menu.isInitialized) {
            menu.apply {
                menu.findItem(R.id.ic_menu_share)?.run {
                    when {
                        visible.not() -> menu.findItem(R.id.ic_menu_share).isVisible = false
                        else -> {
                            menu.findItem(R.id.empty_view)?.isVisible = false
                            when (shareVisibility) {
                                View.GONE -> menu.findItem(R.id.ic_menu_share).isVisible = false
                                View.VISIBLE -> menu.findItem(R.id.ic_menu_share).isVisible =
                                    true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each state sets the loading view and any feedback; Idle shows the loading view and Content
     * only hides it.
     */
    private fun updateUi(state: UiState) {
        when (state) {
            is UiState.Content -> binding.loadingView.visibility = View.GONE
            UiState.Error -> {
                binding.loadingView.visibility = View.GONE
                showErrorResId(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
            UiState.Idle -> binding.loadingView.visibility = View.VISIBLE
            // Needs userListUi to be non-null because of the forced unwrap, then leaves the screen
            // through back navigation after notifying the host.
            UiState.Deleted -> {
                binding.loadingView.visibility = View.GONE
                Toast.makeText(requireContext(), R.string.LISTS_SUCCESSFUL_DELETION, Toast.LENGTH_SHORT)
                    .show()
                userListUpdatedListener?.invoke(viewModel.userListUi!!)
                requireActivity().onBackPressed()
            }
            is UiState.FollowList -> {
                Toast.makeText(
                    requireContext(),
                    if (state.isFollow) R.string.LISTS_TOAST_FOLLOW_LIST else R.string.LISTS_TOAST_UNFOLLOW_LIST,
                    Toast.LENGTH_SHORT
                ).show()
                followToggledListener?.invoke()
            }
            is UiState.DeleteItemFromList -> {
                binding.rvListRecords.clearAdapter()
                binding.loadingView.visibility = View.GONE
                itemsSelectedListener?.invoke(state.listId, state.data)
            }
            is UiState.ShowToastDeleteItemsFromList -> Toast.makeText(
                requireContext(), state.textId, Toast.LENGTH_LONG,
            ).show()
        }
    }

    /**
     * Clearing first keeps repeated invalidations from stacking duplicate items.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        isFollowed?.let { followed ->
            when {
                followed -> {
                    inflater.inflate(R.menu.lists_detail_menu_followed, menu)
                }
                else -> {
                    inflater.inflate(R.menu.lists_detail_menu_un_followed, menu)
                }
            }
            // Follow items use action views, so their clicks go to the listener set here and never
            // reach onOptionsItemSelected.
            for (i in 0 until menu.size()) {
                if (menu.getItem(i).itemId == R.id.ic_menu_un_followed || menu.getItem(i).itemId == R.id.ic_menu_followed) {
                    menu.getItem(i).actionView?.setOnClickListener {
                        onFollowClicked(it)
                    }
                }
            }
        } ?: run {
            inflater.inflate(R.menu.lists_detail_menu, menu)
        }
        // Kept so updateShareMenu can later change items; the share action is then requested again
        // for the freshly inflated menu before the tint is applied.
        this.menu = menu
        viewModel.showShareActionInUserLists()
        applyMenuTint(this.menu, R.color.color_06)
    }

    private fun onFollowClicked(view: View) {
        viewModel.followOrUnFollow()
    }

    /**
     * Takes a View so it can be passed as a click listener reference in onViewCreated.
     */
    private fun onEmptyRequestClicked(view: View) {
        viewModel.notifyOnEmptyRequest()
    }

    /**
     * Re-enables this fragment's menu items when the base class refreshes content.
     */
    override fun refreshContent() {
        super.refreshContent()
        setMenuVisibility(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The toolbar becomes the support action bar, so the menu callbacks below act on it.
        binding = UserListDetailBinding.inflate(inflater, container, false)
        binding.appBar.toolbar.setBackgroundResource(R.color.color_02)
        _rootView = binding.root
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBar.toolbar)
        setTitle("", true, R.color.color_06)
        return _rootView
    }

    override fun onDestroy() {
        // The cast requires the host to be a BaseAppCompatActivity; the status bar colour is
        // restored before the fragment goes away.
        val activity = this.activity as BaseAppCompatActivity
        activity.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.app_color))
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // On hiding, any record selection is dropped; on showing again, the toolbar title and tint
        // are reapplied.
        if (hidden) {
            with(binding.rvListRecords) {
                if (hasSelection()) {
                    clearAdapter()
                }
            }
        } else {
            setTitle("", true, R.color.color_06)
        }
        super.onHiddenChanged(hidden)
    }

    /**
     * Both the tablet dialog and the phone bottom sheet use the same option ids: 1 edits the list,
     * 2 reloads records for selection, 3 asks to delete the list, and others do nothing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.ic_menu_options -> {
                analytics.trackEvent("EVENT_TITLES_LIST_MENU")
                if (requireActivity().isTablet()) {
                    val dialogFragment = CustomOptionsDialogFragment.newInstance(viewModel.getMenuOptions())
                    dialogFragment.setOptionSelectedListener { option ->
                        when(option.id) {
                            1 -> {
                                // Edit launches the activity before dismissing with
                                // dismissAllowingStateLoss, while the other options dismiss first.
                                openEditList()
                                dialogFragment.dismissAllowingStateLoss()
                            }
                            2 -> {
                                dialogFragment.dismiss()
                                analytics.trackEvent("EVENT_SELECT_ITEMS_FROM_LISTS")
                                binding.rvListRecords.reloadRecords()
                            }
                            3 -> {
                                dialogFragment.dismiss()
                                confirmDeleteList()
                            }
                            else -> { }
                        }
                    }
                    dialogFragment.show(childFragmentManager, CustomOptionsDialogFragment::class.java.name)
                } else {
                    val bottomSheet = OptionsBottomSheet.create(viewModel.getMenuOptions())
                    bottomSheet.setOnOptionSelected { option ->
                        when(option.id) {
                            1 -> {
                                openEditList()
                                bottomSheet.dismissAllowingStateLoss()
                            }
                            2 -> {
                                bottomSheet.dismiss()
                                analytics.trackEvent("EVENT_SELECT_ITEMS_FROM_LISTS")
                                binding.rvListRecords.reloadRecords()
                            }
                            3 -> {
                                bottomSheet.dismiss()
                                confirmDeleteList()
                            }
                            else -> { }
                        }
                    }
                    bottomSheet.show(childFragmentManager, bottomSheet.javaClass.name)
                }
                true
            }
            R.id.ic_menu_share -> {
                analytics.trackEvent("EVENT_SHARE_LIST_BUTTON")
                // The message to share comes from the view model and is handed to shareList with
                // the fragment's context.
                shareList(requireContext(), viewModel.getSharedMessageList())
                true
            }
            else -> false
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchWhenStarted runs the collection only while the view lifecycle is at least STARTED
        // and suspends it otherwise.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect {
                updateUi(it)
            }
        }
        observeDetails()
        observeFollowAndShare()
        binding.emptyView.emptyMessage.setText(R.string.LISTS_EMPTY_LIST)
        // The records view takes its selectable behaviour from the view model's selectableMode.
        binding.rvListRecords.bindRecordsTypeSelectable(viewModel.selectableMode)
        binding.addElementsButton.setOnClickListener(::onEmptyRequestClicked)
        analytics.trackEvent("EVENT_OPEN_LIST")
        // The load is requested last, after all observers are registered.
        viewModel.loadData(requireArguments().getInt("arg_list_id"))
    }

    companion object {
        /**
         * Every requireArguments read expects "arg_list_id"; without arguments requireArguments
         * throws, and a bundle lacking the key yields 0.
         */
        fun newInstance(listId: Int): UserListDetailFragment {
            val fragment = UserListDetailFragment()
            val bundle = Bundle()
            bundle.putInt("arg_list_id", listId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
