/*
 * Shows the user's reading history as a paged list or grid, driven by HistoryViewModel.
 * onCreateView builds the view once and keeps it, attaches the adapter and starts
 * observeViewModel. Its collectors and observers send view states to updateUI and one-shot events
 * to dialogs, bottom sheets, sharing and navigation. updateUI switches between the skeleton, the
 * pagination spinner, the empty view and the export toolbar item, which is reached only through
 * optionsMenu as captured in onCreateOptionsMenu. Data reloads on first creation and each time the
 * fragment is shown again, and onResume replaces the viewState collector.
 */
package velvitro.reader_kotlin.ui.history.views

import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.ScreenType
import analytics3.AnalyticsTracker
import app.bookshelf.nav.BookshelfNavDirections
import app.common.Event
import app.common.addDivider
import app.common.setVisibleOrHiddenDefaulted
import app.history.UiRecordHistory
import app.openresource.OpenResourceManager
import app.ui.binding.HistoryBinding
import app.userlists.BaseFragment
import app.userlists.OptionsBottomSheet
import util.AppUtils
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import es.velvitro.digcomp.R
import kotlinx.coroutines.Job
import velvitro.reader.record.view.SharedReceiver
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.history.viewmodels.HistoryViewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.getCardSizeSpec
import app.preferences.show
import app.preferences.createSkeletonLayout

class HistoryFragment : BaseFragment() {

    private val viewModel: HistoryViewModel by viewModel()
    private val tracker: AnalyticsTracker by inject()

    private lateinit var binding: HistoryBinding
    private lateinit var openManager: OpenResourceManager
    /**
     * Null until onCreateView applies the skeleton, so updateUI and hideLoading reach it only
     * through safe calls.
     */
    private var skeletonScreen: Skeleton? = null

    /**
     * Holds the viewState collector so that onResume and onDestroyView can cancel it and onResume
     * can replace it.
     */
    private var job: Job? = null
    /**
     * Caches the inflated root so later onCreateView calls return the same view hierarchy instead
     * of inflating a new binding.
     */
    private var rootView: View? = null
    /**
     * Set in onCreateOptionsMenu and cleared once export is reported disabled; after that every
     * export-visibility toggle in updateUI becomes a no-op.
     */
    private var optionsMenu: Menu? = null

    /**
     * Grid layout for wide screens and tablets: the column count comes from the card size spec
     * measured on the recycler, and the same spec goes to the view model so that items are sized
     * to match.
     */
    private fun setupRecyclerLayout() {
        val cardSizeSpec = binding.historyRecyclerView.getCardSizeSpec()
        binding.historyRecyclerView.layoutManager = GridLayoutManager(requireContext(), cardSizeSpec.columns)
        viewModel.setItemSize(cardSizeSpec)
    }

    /**
     * When the skeleton is showing, this restores the real list and hides its gradient but leaves
     * the pagination spinner alone. Otherwise it hides only the spinner.
     */
    private fun hideLoading() {
        if (skeletonScreen?.isSkeleton() == true) {
            skeletonScreen?.showOriginal()
            binding.skeletonGradient.setVisibleOrHiddenDefaulted(false)
        } else {
            binding.loadingView.setVisibleOrHiddenDefaulted(false)
        }
    }

    /**
     * Fills the branding share template with the app name, title and author under the keys
     * cliente, titulo and autor. A trailing newline is appended so the catalog URL added in
     * shareHistoryItem starts on its own line.
     */
    private fun buildShareText(record: UiRecordHistory): String {
        val paramMap = HashMap<String, String>()
        try {
            val brandName = getString(R.string.app_name_branding)
            paramMap["cliente"] = brandName
            paramMap["titulo"] = record.title
            paramMap["autor"] = record.author
        } catch (npe: NullPointerException) {
        }
        val shareText = AppUtils.fillTemplate(record.bookInfoFormat.getShareText(context), paramMap)
        return shareText + "\n"
    }

    /**
     * Android 12 (API 31) and later require PendingIntents to declare mutability, so those
     * versions get FLAG_IMMUTABLE. Older versions use FLAG_UPDATE_CURRENT.
     */
    private fun getPendingIntentFlags() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }

    /**
     * Corporate users see the learning passport title and everyone else sees the history title.
     */
    private fun getScreenTitle(): String {
        val title = if (viewModel.isCorporate())
            R.string.LEARNING_PASSPORT_TITLE
        else R.string.HISTORY_TITLE
        return getString(title)
    }

    private fun observeViewModel() {
        // launchWhenStarted suspends collection while the view lifecycle is below STARTED, so
        // states emitted in the background are handled once the fragment is visible again.
        job = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { updateUI(it) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // A pending share item takes precedence: isDownloading is acted on only when
            // sharingItem is null.
            viewModel.menuActionState.collect { state ->
                val sharingItem = state.sharingItem
                if (sharingItem != null) {
                    shareHistoryItem(sharingItem)
                } else if (state.isDownloading) {
                    showCertificateDownload()
                }
            }
        }
        viewModel.navigateEvent.observe(viewLifecycleOwner) {
            val (item, canShare) = it
            // peekContent reads the record without consuming the event, so records without a
            // status button leave it unhandled. navigateToDetail consumes it, which prevents a
            // second navigation on redelivery.
            if (item.peekContent().statusButton != null) {
                navigateToDetail(item, canShare)
            }
        }
        viewModel.showMenuItem.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { record -> showItemMenu(record) }
        }
        binding.historyEmpty.run {
            browseFullCatalog.setOnClickListener { viewModel.sendRequestSearch() }
        }
        viewModel.navigateToSearch.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { searchCriteria ->
                navigateToSearchResults(searchCriteria)
            }
        }
        viewModel.showQuestionDataMobileStreaming.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { record ->
                showTwoButtonDialog(
                    title = R.string.ALERT_TITLE_ATTENTION,
                    message = R.string.BOOKSHELF_CONFIRM_STREAMING_USING_DATA_BUNDLE,
                    okButton = R.string.BUTTON_ACCESS,
                    okAction = { viewModel.openLoan(record, false) },
                    cancelButton = R.string.REUSABLE_KEY_CANCEL,
                    cancelAction = {}
                )
            }
        }
        // When export is disabled, the menu item is hidden and the reference dropped. From then
        // on, later Loading or Content states cannot make the item visible again.
        viewModel.showExportHistoryEnabled.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { isEnabled ->
                if (isEnabled.not()) {
                    optionsMenu?.findItem(R.id.action_export)?.setVisible(false)
                    optionsMenu = null
                }
            }
        }
        viewModel.showOLEWarning.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { isOLE ->
                if (isOLE) {
                    showTwoButtonDialog(
                        title = R.string.ALERT_TITLE_ATTENTION,
                        message = R.string.ALERT_BOOK_IN_OLE,
                        okButton = R.string.REUSABLE_KEY_GO,
                        okAction = { viewModel.accessExperience() },
                        cancelButton = R.string.REUSABLE_KEY_CANCEL,
                        cancelAction = {}
                    )
                }
            }
        }
    }

    /**
     * The layout manager cannot be chosen until the root has been laid out. The one-shot global
     * layout listener then picks a grid on wide screens or tablets, or a vertical list with a line
     * divider on phones, and unregisters itself so that it runs once per setupAdapter call.
     */
    private fun setupAdapter() {
        binding.historyRecyclerView.adapter = viewModel.adapter
        binding.historyRecyclerView.itemAnimator = viewModel.customAnimator

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (AppUtils.isWideScreen() || AppUtils.isTablet()) {
                    setupRecyclerLayout()
                } else {
                    binding.historyRecyclerView.layoutManager = LinearLayoutManager(requireContext())
                    binding.historyRecyclerView.addDivider(ResourcesCompat.getDrawable(resources, R.drawable.line_divider, null))
                }
                binding.root.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
    }

    private fun navigateToDetail(event: Event<UiRecordHistory>, canShare: Boolean) {
        event.getContentIfNotHandled()?.let { record -> navigateToBook(record.recordId) }
    }

    private fun navigateToBook(id: String) {
        // Opens book detail for the record id and tags the origin with the user-history screen
        // type.
        val direction = HistoryFragmentDirections.Companion.actionGlobalBookDetailFragment(
            id, ScreenType.USER_HISTORY_SCREEN.typeRegister, null, null, false, false
        )
        findNavController().navigate(direction)
    }

    private fun navigateToSearchResults(ui: SearchResultUi) {
        val navController = findNavController()
        val direction = HistoryFragmentDirections.Companion.actionGlobalSearchResultFragment(null, null, ui, "javaClass")
        navController.navigate(direction)
    }

    /**
     * Records two analytics events, then shares plain text made of the filled template, a newline
     * and the catalog info URL.
     */
    private fun shareHistoryItem(record: UiRecordHistory) {
        tracker.trackEvent("EVENT_HISTORY_SHARE")
        tracker.trackEvent("EVENT_SHARE_TITLE_BUTTON")
        val catalogInfoUrl = viewModel.getCatalogInfoUrl(record)
        val sendTitleIntent = Intent(Intent.ACTION_SEND)
        val pendingIntent =
            PendingIntent.getBroadcast(context,0, Intent(context, SharedReceiver::class.java),getPendingIntentFlags())
        val chooserIntent: Intent
        sendTitleIntent.type = "text/plain"
        sendTitleIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(record) + catalogInfoUrl)
        chooserIntent = Intent.createChooser(sendTitleIntent, null, pendingIntent.intentSender)
        // The chooser built with the callback is wrapped in a second chooser that carries the
        // record title. itemShared then tells the view model the share was started.
        startActivity(Intent.createChooser(chooserIntent, record.title))
        viewModel.itemShared()
    }

    private fun showCertificateDownload() {
        tracker.trackEvent("EVENT_HISTORY_CERTIFICATE")
        Toast.makeText(requireContext(), R.string.BOOKSHELF_DOWNLOADING, Toast.LENGTH_SHORT).show()
        viewModel.downloadNotified()
    }

    /**
     * Option ids 0 and 1 map to the Excel and PDF exports in the okAction below, so those ids and
     * that mapping must stay in step.
     */
    private fun showExportMenu() {
        val items = arrayListOf(
            Option(0, R.string.EXPORT_HISTORY_EXCEL, R.drawable.i_download_24),
            Option(1, R.string.EXPORT_HISTORY_PDF, R.drawable.i_download_24),
        )
        val optionsBottomSheet = OptionsBottomSheet.create(items)
        optionsBottomSheet.setOnOptionSelected { item ->
            showTwoButtonDialog(
                title = R.string.ALERT_TITLE_ATTENTION,
                message = R.string.CHECKOUTS_HISTORY_ASK_FOR_FILE,
                okButton = R.string.REUSABLE_KEY_EXPORT,
                okAction = {
                    when (item.id) {
                        0 -> viewModel.onExportHistorySelected(HistoryViewModel.FileType.EXCEL)
                        1 -> viewModel.onExportHistorySelected(HistoryViewModel.FileType.PDF)
                    }
                },
                cancelButton = R.string.REUSABLE_KEY_CANCEL,
                cancelAction = { optionsBottomSheet.dismiss() }
            )
            // The sheet closes as soon as the confirmation dialog opens. The chosen format
            // survives in the item captured by okAction.
            optionsBottomSheet.dismiss()
        }
        optionsBottomSheet.show(childFragmentManager, optionsBottomSheet.javaClass.name)
    }

    private fun showItemMenu(record: UiRecordHistory) {
        // The option ids 0, 1 and 2 handled below must match the ids that getMenuOptions assigns.
        // Any other id only dismisses the sheet.
        val options = viewModel.getMenuOptions(record)
        val optionsBottomSheet = OptionsBottomSheet.create(options)
        optionsBottomSheet.setOnOptionSelected { option ->
            when (option.id) {
                0 -> viewModel.onAccessButtonClick(record)
                1 -> shareHistoryItem(record)
                2 -> viewModel.downloadCertificate(record)
            }
            optionsBottomSheet.dismiss()
        }
        optionsBottomSheet.show(childFragmentManager, optionsBottomSheet.javaClass.name)
    }

    /**
     * Each branch handles one view state. States that arrive again after the collector restarts in
     * onResume are absorbed by consumable Events or by calls that reset the view model's state.
     */
    private fun updateUI(viewState: HistoryViewModel.UiState) {
        when (viewState) {
            HistoryViewModel.UiState.Loading -> {
                skeletonScreen?.showSkeleton()
                binding.historyEmpty.root.visibility = View.GONE
                optionsMenu?.findItem(R.id.action_export)?.isVisible = false
                binding.skeletonGradient.setVisibleOrHiddenDefaulted(resources.getBoolean(R.bool.show_skeleton_gradient))
            }
            is HistoryViewModel.UiState.PaginationLoading -> {
                binding.loadingView.setVisibleOrHiddenDefaulted(true)
            }
            is HistoryViewModel.UiState.Content -> {
                // With no error, the list shows only on success with data. For example, isSuccess
                // true and isEmptyData true shows the empty view and hides export.
                if (viewState.errorMessage.isNullOrEmpty()) {
                    if (viewState.isSuccess && !viewState.isEmptyData) {
                        binding.historyEmpty.root.visibility = View.GONE
                        optionsMenu?.findItem(R.id.action_export)?.isVisible = true
                    } else {
                        binding.historyEmpty.root.visibility = View.VISIBLE
                        optionsMenu?.findItem(R.id.action_export)?.isVisible = false
                    }
                } else {
                    // When an error comes with no data, the screen is left through a back press,
                    // and the error callback pops the back stack. onErrorShown is reported before
                    // the message is displayed, and only an attached fragment shows the message.
                    if (viewState.isEmptyData) {
                        runOnUiThreadSafe { requireActivity().onBackPressed() }
                    }
                    viewModel.onErrorShown()
                    if (isAdded) {
                        showErrorMessage(viewState.errorMessage) {
                            findNavController().popBackStack()
                        }
                    }
                }
                hideLoading()
            }
            is HistoryViewModel.UiState.NavigationLibrary -> {
                hideLoading()
                findNavController().navigate(BookshelfNavDirections.Companion.toDownloadAction())
            }
            is HistoryViewModel.UiState.NavigationHold -> {
                findNavController().navigate(HistoryFragmentDirections.Companion.actionGlobalHoldsFragment())
                // onNavigationDone is reported after navigating so that a restarted collector does
                // not find the same navigation state waiting.
                viewModel.onNavigationDone()
            }
            is HistoryViewModel.UiState.NavigationExperience -> {
                findNavController().navigate(R.id.action_historyFragment_to_bookClubFragment)
                viewModel.onNavigationDone()
            }
            is HistoryViewModel.UiState.Failure -> {
                hideLoading()
                optionsMenu?.findItem(R.id.action_export)?.isVisible = true
                showErrorMessage(viewState.message)
                // initUiState resets the state after the error is shown, so the failure is not
                // displayed again.
                viewModel.initUiState()
            }
            is HistoryViewModel.UiState.ActionOpenRecord -> {
                hideLoading()
                // The loan record is an Event, so a redelivered state opens the record at most
                // once.
                viewState.loanRecord.getContentIfNotHandled()?.let {
                    openManager.openRecord(it, false)
                }
            }
            is HistoryViewModel.UiState.ActionExportHistory -> {
                hideLoading()
                optionsMenu?.findItem(R.id.action_export)?.isVisible = true
                // A failed export is reported as a file already requested, and the export item is
                // shown again either way.
                if (viewState.isSuccess.not()) {
                    showOneButtonDialog(
                        R.string.ALERT_TITLE_ERROR,
                        R.string.CHECKOUTS_HISTORY_FILE_ALREADY_ASKED,
                        R.string.REUSABLE_KEY_ACCEPT
                    )
                }
            }
            is HistoryViewModel.UiState.Normal -> {
                hideLoading()
            }
        }
    }

    /**
     * The menu is stored before it is inflated. checkHistoryExportEnabled then drives
     * showExportHistoryEnabled, which may hide the export item.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        optionsMenu = menu
        inflater.inflate(R.menu.toolbar_history, menu)
        viewModel.checkHistoryExportEnabled()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding, adapter and first load are set up only on the first call. Later calls reuse
        // rootView, and only wide screens or tablets re-run setupAdapter to pick the layout again.
        if (rootView == null) {
            binding = HistoryBinding.inflate(inflater, container, false)
            setupAdapter()
            rootView = binding.root
            // The first page loads with the view; later returns reload through onHiddenChanged.
            viewModel.reloadAllData()
        } else if (AppUtils.isWideScreen() || AppUtils.isTablet()) {
            setupAdapter()
        }
        // Everything from here runs on every call: the toolbar, the empty-state text, a new
        // OpenResourceManager, a ten-row skeleton and fresh observers bound to the new view
        // lifecycle.
        with(requireActivity() as AppCompatActivity) {
            setSupportActionBar(binding.appBarLayout.toolbar)
        }
        with(binding) {
            historyEmpty.textEmptyMessage.text = getString(R.string.CHECKOUTS_HISTORY_EMPTY)
            historyEmpty.callToActionLayout.show()
        }
        openManager = OpenResourceManager(requireActivity() as AppCompatActivity, get<AnalyticsTracker>())
        skeletonScreen = binding.historyRecyclerView.applySkeleton(
            R.layout.list_generic_skeleton,
            10,
            createSkeletonLayout(requireContext())
        )
        observeViewModel()
        return rootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment being removed skips the reload, and pagination starts again from the initial
        // page.
        if (!hidden && !isRemoving) {
            // Restart pagination before reloading everything
            binding.historyRecyclerView.currentPage = PaginationRecyclerView.INITIAL_PAGE
            viewModel.reloadAllData()
        }
        // When the empty view is still visible on return, reloadDataIfEmpty also runs after the
        // full reload above.
        if (!hidden && binding.historyEmpty.root.visibility == View.VISIBLE) {
            viewModel.reloadDataIfEmpty()
        }
    }

    /**
     * Export opens the format sheet. The result still comes from the superclass, so other handlers
     * see the item too.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_export -> {
                showExportMenu()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the viewState collector held in job is cancelled here; the other ones in
        // observeViewModel end with the view lifecycle on their own.
        job?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // This collector replaces the viewState collector started earlier, so each viewState
        // emission reaches updateUI once; updateUI must tolerate a state delivered again on
        // resume.
        job?.cancel()
        job = lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { updateUI(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The second argument is true except on wide screens.
        setTitle(getScreenTitle(), !AppUtils.isWideScreen())
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The adapter and layout manager are detached so that setupAdapter's next layout pass can
     * choose grid or list for the new configuration. The adapter and animator are then reattached
     * right away.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.historyRecyclerView.adapter = null
        binding.historyRecyclerView.layoutManager = null
        setupAdapter()
        binding.historyRecyclerView.adapter = viewModel.adapter
        binding.historyRecyclerView.itemAnimator = viewModel.customAnimator
    }
}
