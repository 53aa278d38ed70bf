/*
 * Shows the user's notification list and lets the user mark all as read, select and delete
 * notifications, or delete them all. The state lives in an activity-scoped NotificationViewModel,
 * which owns the list adapter and sends ViewState events that updateUI applies to the views.
 * onCreateView must run first: it builds the binding, attaches the adapter, installs listeners and
 * starts collecting state, and onViewCreated then triggers the first load. Opening a notification
 * embeds a NotificationContentFragment in a child container on tablets, and navigates to a
 * separate destination on phones.
 */
package velvitro.reader_kotlin.ui.notification.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import analytics3.AnalyticsTracker
import app.ui.binding.NotificationBinding
import androidx.recyclerview.widget.LinearLayoutManager as CarouselLayoutManager
import app.userlists.BaseFragment
import app.userlists.OptionsBottomSheet
import util.AppUtils
import es.velvitro.digcomp.R
import app.common.Event
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.notification.domain.UiNotification
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationViewModel
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationViewModel.ViewState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.preferences.hide
import app.preferences.isTablet
import app.preferences.show

class NotificationFragment : app.userlists.BaseFragment() {

    /**
     * Captured in onCreateOptionsMenu and null until then, so updateUI uses a null-safe call and
     * cannot change its visibility before the menu exists.
     */
    private var optionsMenuItem: MenuItem? = null

    /**
     * Scoped to the activity, so the view model, its adapter and its state outlive this fragment's
     * view; onDestroyView tells it when the view goes away.
     */
    private val viewModel by activityViewModel<NotificationViewModel>()
    private val analytics: AnalyticsTracker by inject()

    /**
     * Assigned in onCreateView; every method that touches views must run after that.
     */
    private lateinit var binding: NotificationBinding
    /**
     * Holds the content fragment last embedded on a tablet.
     */
    private var contentFragment: NotificationContentFragment? = null

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = NotificationBinding.inflate(inflater, container, false)

        val mainActivity = (requireActivity() as AppCompatActivity)
        // Makes this toolbar the activity's action bar, so the menu built by onCreateOptionsMenu
        // lands on it as well.
        mainActivity.setSupportActionBar(binding.listContainer.toolbarLayout.toolbar)
        setTitle(getString(R.string.NOTIFICATION_SECTION_NAME), !AppUtils.isWideScreen())
        with(binding.listContainer.toolbarLayout) {
            toolbar.inflateMenu(R.menu.notification_menu)

        // Returns true only for the options item, so clicks on any other item stay unhandled.
        toolbar.setOnMenuItemClickListener {
                if (it.itemId ==  R.id.ic_menu_options) {
                    analytics.trackEvent("EVENT_NOTIFICATIONS_MENU")
                    showOptionsMenu()
                    true
                } else {
                    false
                }
            }
        }

        // The adapter belongs to the view model, so it keeps its items and selection when the view
        // is recreated.
        binding.listContainer.notificationRecyclerView.adapter = viewModel.adapter
        setupRecyclerView()
        setupEmptyState()

        setupListeners()
        observeData()
        // Required before the framework will call onCreateOptionsMenu and onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.notification_menu, menu)
        // Kept so updateUI can hide the options entry when there is nothing to act on.
        optionsMenuItem = menu.findItem(R.id.ic_menu_options)
        if (AppUtils.isWideScreen()) {
            applyMenuTint(menu, R.color.color_06)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Matches the toolbar click listener: both send the same event and open the same options
     * sheet.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.ic_menu_options -> {
                analytics.trackEvent("EVENT_NOTIFICATIONS_MENU")
                showOptionsMenu()
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        viewModel.onDestroyView()
        super.onDestroyView()
    }

    /**
     * The Unit? result comes from the null-safe call on contentBlocker, which is null when the
     * current layout lacks that view. The circle's isSelected decides what a tap does. If it is
     * selected, the tap clears every item, keeps selection mode and shows the toolbar. If it is
     * not selected, the tap selects every item and makes the toolbar invisible.
     */
    fun setupListeners(): Unit? {
        with(binding.listContainer) {
            selectedAll.setOnClickListener {
                if (selectableCircle.isSelected) {
                    selectableCircle.showUnselected()
                    viewModel.adapter.selectAll(false)
                    viewModel.adapter.setSelectionMode(true)
                    setToolbarVisible(true)
                } else {
                    selectableCircle.showSelected()
                    viewModel.adapter.selectAll(true)
                    setToolbarVisible(false)
                }
            }
        }

        // Swallows clicks so the views underneath cannot be touched
        return binding.contentBlocker?.setOnClickListener {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before loadData so the load already sees the preselect flag on wide screens.
        if (AppUtils.isWideScreen()) {
            viewModel.setNeedsPreselect(true)
        }
        viewModel.loadData()

        viewModel.setActivity(activity as AppCompatActivity)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Reloads only when the fragment becomes visible again; hiding it only forwards the flag.
        viewModel.notifyOnHiddenChanged(hidden)
        if (!hidden) {
            viewModel.loadData()
        }
    }

    private fun observeData() {
        // Tied to the view lifecycle: collection pauses below STARTED and is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect(::updateUI)
        }

        // Whatever showError emits, the user sees the same delete-error message.
        viewModel.showError.observe(viewLifecycleOwner) {
            showErrorResId(R.string.NOTIFICATION_DELETE_ERROR)
        }
    }

    private fun setupRecyclerView() {
        binding.listContainer.notificationRecyclerView.layoutManager =
            CarouselLayoutManager(requireContext())
    }

    /**
     * Shows the select-all row with the circle cleared and lays the blocker over the content. The
     * adapter is then switched into selection mode before the view model's UI state is reset.
     */
    private fun enterSelectionMode() {
        analytics.trackEvent("EVENT_NOTIFICATIONS_SELECT")
        binding.listContainer.apply {
            selectedAll.show()
            separatorSelectedAll.show()
            selectableCircle.showUnselected()
        }

        binding.contentBlocker?.show()
        viewModel.adapter.enterSelectionMode(true)
        viewModel.initUiState()
    }

    /**
     * Confirming deletes everything; cancelling only resets the view model's UI state.
     */
    private fun confirmDeleteAll() {
        showTwoButtonDialog(
            R.string.NOTIFICATIONS_DELETE_NOTIFICACIONS,
            R.string.REUSABLE_KEY_CONFIRM_DELETE_ALL,
            R.string.REUSABLE_KEY_DELETE,
            { viewModel.deleteAllNotifications() },
            R.string.REUSABLE_KEY_CANCEL,
            { viewModel.initUiState() }
        )
    }

    private fun onDeleteAction(notifications: List<UiNotification>) {
        // With exactly one notification the title and message are singular; any other size, zero
        // included, gets the plural texts.
        val message =
            if (notifications.size == 1) R.string.NOTIFICATIONS_DELETE_NOTIFICACION_ALERT else R.string.NOTIFICATIONS_DELETE_NOTIFICACIONS_ALERT
        showTwoButtonDialog(
            if (notifications.size == 1) R.string.NOTIFICATIONS_DELETE_NOTIFICACION else R.string.NOTIFICATIONS_DELETE_NOTIFICACIONS,
            message,
            R.string.REUSABLE_KEY_DELETE,
            { viewModel.notifyCancelNotifications(notifications) },
            R.string.REUSABLE_KEY_CANCEL,
            { viewModel.initUiState() }
        )
    }

    private fun showOptionsMenu() {

        // These ids must match the when branches below; an id without a branch only dismisses the
        // sheet.
        val options =
            arrayListOf(
                Option(
                    0,
                    R.string.NOTIFICATION_MARK_ALL_READ,
                    R.drawable.i_check_double_24
                ),
                Option(
                    1,
                    R.string.REUSABLE_KEY_SELECT,
                    R.drawable.i_check_circle_24
                ),
                Option(
                    2,
                    R.string.REUSABLE_KEY_DELETE_ALL,
                    R.drawable.i_delete_24
                )
            )

        val bottomSheet = OptionsBottomSheet.create(options)

        bottomSheet.setOnOptionSelected { option ->
            when (option.id) {
                0 -> {
                    viewModel.markedAllRead()
                }
                1 -> {
                    enterSelectionMode()
                }
                2 -> {
                    confirmDeleteAll()
                }
            }
            // Dismisses the sheet after any choice, whether or not a branch matched.
            bottomSheet.dismiss()
        }

        bottomSheet.show(childFragmentManager, bottomSheet::class.java.name)
    }

    private fun updateUI(viewEvent: Event<ViewState>) {
        // Renders a state only when getContentIfNotHandled returns content; a null result skips
        // that emission.
        viewEvent.getContentIfNotHandled()?.let { state ->
            when (state) {
                ViewState.Loading -> {

                    binding.emptyState.root.hide()
                    binding.loadingView.show()
                }
                is ViewState.Content -> {

                    binding.loadingView.hide()
                    // Both a failed load and a successful empty one end in the empty state. For
                    // example, success=true with emptyData=true still hides the content and the
                    // options item.
                    if (state.success && !state.emptyData) {

                        binding.listContainer.toolbarLayout.root.show()
                        binding.listContainer.root.show()
                        binding.contentContainer?.show()

                        optionsMenuItem?.isVisible = true

                        binding.emptyState.root.hide()
                        binding.listContainer.notificationRecyclerView.show()
                    } else {
                        binding.contentContainer?.hide()
                        binding.emptyState.root.show()
                        binding.separator?.hide()
                        updateTitle(getString(R.string.NOTIFICATION_SECTION_NAME))
                        optionsMenuItem?.isVisible = false

                        // Forced visible because selection mode may have left the toolbar
                        // INVISIBLE.
                        setToolbarVisible(true)
                    }
                }
                is ViewState.OpenNotification -> {
                    // Tablets embed the content beside the list; other devices navigate with
                    // generated directions that carry the notification.
                    if (requireContext().isTablet()) {

                        contentFragment =
                            NotificationContentFragment.newInstance(state.notification)
                                ?.apply {
                                    // Reloads the list once the embedded content fragment reports
                                    // a deletion.
                                    deleteCallback = {
                                        viewModel.loadData()
                                    }
                                }
                        binding.separator?.show()
                        showContentFragment(contentFragment!!)
                    } else {
                        findNavController().navigate(
                            NotificationContentFragmentDirections.toNotificationContent(
                                state.notification
                            )
                        )
                    }
                }
                is ViewState.DeleteNotifications -> {
                    onDeleteAction(state.notifications)
                }
                is ViewState.HideSelectAll -> {
                    // Posted to the view's queue, so the select-all row is hidden after the
                    // current frame's work rather than in the middle of it.
                    binding.listContainer.selectedAll.post { hideSelectAll(binding) }
                    binding.contentBlocker?.hide()
                }
                is ViewState.SelectAll -> {
                    if (state.selected)
                        binding.listContainer.selectableCircle.showSelected()
                    else
                        binding.listContainer.selectableCircle.showUnselected()
                }
                is ViewState.ToolbarState -> {
                    // A hidden state makes the toolbar INVISIBLE, not GONE.
                    setToolbarVisible(!state.hidden)
                }
                ViewState.Idle -> {
                    // no-op
                }
            }
        }
    }

    private fun hideSelectAll(binding: NotificationBinding) {
        binding.listContainer.selectedAll.hide()
        binding.listContainer.separatorSelectedAll.hide()
    }

    private fun showContentFragment(fragment: NotificationContentFragment) {
        // The fragment's own tag is passed as the transaction tag.
        childFragmentManager.beginTransaction()
            .replace(R.id.notification_content_container, fragment, fragment.tag)
            .commit()
        // Runs the replace at once, so the content fragment is attached before this method
        // returns.
        childFragmentManager.executePendingTransactions()
    }

    /**
     * INVISIBLE keeps the toolbar's space in the layout, so the views below it do not move when it
     * is hidden.
     */
    private fun setToolbarVisible(visible: Boolean) {
        binding.listContainer.toolbarLayout.root.run {
            if (visible) {
                show()
            } else {
                visibility = View.INVISIBLE
            }
        }
    }

    private fun setupEmptyState() {
        with(binding.emptyState) {
            textEmptyMessage.text = getString(R.string.NOTIFICATION_EMPTY)
            toolbarLayout.toolbar.run {
                setNavigationIcon(R.drawable.i_arrow_back_header_24)
                // The back arrow on the empty-state toolbar hands back handling to the activity.
                setNavigationOnClickListener { requireActivity().onBackPressed() }
            }
        }
    }
}
