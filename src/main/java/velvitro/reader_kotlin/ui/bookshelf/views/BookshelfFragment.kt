/*
 * Shows the user's bookshelf as a list driven by BookshelfViewModel, and turns the view model's
 * states and one-shot events into list, skeleton, empty-view, dialog, snackbar and navigation
 * changes. User choices from option menus, dialogs and the empty-state button are passed back to
 * the view model as calls. Each view is built in two layers: the bookshelf binding's root is
 * placed inside a state layout, and the state layout's root is what the fragment returns. The
 * order of calls matters. onCreate builds openManager and registers the connectivity listener,
 * onCreateView inflates the views and starts the flow collectors, onViewCreated sets up the list
 * and the LiveData observers, and onDestroyView detaches and clears every view reference.
 */
package velvitro.reader_kotlin.ui.bookshelf.views

import analytics.ScreenType
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.android.material.snackbar.Snackbar
import app.common.addDivider
import app.common.setItemAnimatorIfPresent
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.BookshelfBinding
import app.ui.binding.FragmentMainItemBinding
import es.velvitro.digcomp.R
import app.userlists.BaseFragment
import app.userlists.CustomOptionsDialogFragment
import app.userlists.OptionsBottomSheet
import kotlinx.coroutines.isActive
import loan.LoanUi
import app.network.ConnectivityListener
import app.network.ConnectivityMonitor
import app.network.CookieHelper
import velvitro.reader.record.model.dao.Record
import velvitro.reader.utils.network.exceptions.KRSResponseException
import velvitro.reader.utils.network.exceptions.ResponseException
import velvitro.reader_kotlin.ui.accessibility.AccessibilityViewModel
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel
import app.openresource.OpenResourceManager
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import report.ReportIssueLauncher
import app.review2.ReviewLauncher
import analytics3.AnalyticsTracker
import app.preferences.dpToPixels
import app.preferences.createSkeletonLayout
import app.preferences.hide
import app.preferences.isSevenInch
import app.preferences.show

class BookshelfFragment : BaseFragment() {

    companion object

    private val viewModel: BookshelfViewModel by viewModel()
    private val accessibilityViewModel: AccessibilityViewModel by viewModel()

    private var rootView: View? = null
    private var stateRootView: View? = null

    /**
     * Stops a second options dialog from stacking on the first. It is set to true once a dialog is
     * shown and back to false when an option is selected or the dialog is dismissed; showMenuItem
     * events that arrive while it is true are consumed and dropped.
     */
    private var menuOpen: Boolean = false

    /**
     * Assigned in onCreate. It is only read when an ActionOpenRecord state is rendered, and states
     * are collected only after onCreateView, so it is set by then.
     */
    private lateinit var openManager: OpenResourceManager
    private var skeleton: Skeleton? = null

    private var _binding: BookshelfBinding? = null
    private var _stateBinding: FragmentMainItemBinding? = null
    private var disconnectionView: View? = null

    /**
     * Both accessors throw if called before onCreateView inflates the bindings or after
     * onDestroyView clears them. For that reason, delayed code checks _binding directly instead of
     * using binding.
     */
    private val binding get() = _binding!!
    private val stateBinding get() = _stateBinding!!

    /**
     * Registered in onCreate and removed in onDestroy, so it outlives each view. Events are
     * forwarded only while the fragment is not being removed and viewModel.isActive is true. A
     * disconnect is sent as CookieHelper.NOT_CONNECTED in place of a network type.
     */
    private val networkListener = object : ConnectivityListener {
        override fun onDisconnected() {
            if (!isRemoving && viewModel.isActive) {
                viewModel.networkChanged(CookieHelper.NOT_CONNECTED)
            }
        }

        override fun onConnected(networkType: Int) {
            if (!isRemoving && viewModel.isActive) {
                viewModel.networkChanged(networkType)
            }
        }
    }

    private fun downloadRecord(record: Record) {
        if (isAdded && !isRemoving && viewModel.isActive) {
            viewModel.downloadFree(record)
        }
    }

    /**
     * Every observer here is tied to viewLifecycleOwner. Most of them unwrap an event with
     * getContentIfNotHandled, so a value redelivered to a new observer after view recreation is
     * not shown again. The two snackbar observers do not unwrap, so they show a snackbar on every
     * delivery.
     */
    private fun observeViewModel() {
        viewModel.showToastMessage.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.apply {
                // A value of 0 means there is no message and nothing is shown.
                if (this != 0) {
                    showToast(this, 0)
                }
            }
        }

        viewModel.showMenuItem.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.apply {
                if (!menuOpen) {
                    showMenuOptions(this)
                }
            }
        }

        viewModel.showErrorDialog.observe(viewLifecycleOwner) {
            // The message can be a string resource id or ready text. Any other type, or an event
            // that was already handled, shows nothing.
            when (val msg = it.getContentIfNotHandled()) {
                is Int -> showErrorResId(msg)
                is String -> showMessage(message = msg)
            }
        }

        viewModel.showAlertDialog.observe(viewLifecycleOwner) {
            // Int ids are resolved to text. Anything else, including an event that was already
            // handled, becomes an empty string, and the check below then skips the dialog.
            val text: String = when (val msg = it.getContentIfNotHandled()) {
                is String -> msg
                is Int -> getString(msg)
                else -> ""
            }

            if (text.isNotEmpty()) {
                showSingleButtonDialog(-1, text, R.string.REUSABLE_KEY_ACCEPT) {}
            }
        }

        viewModel.showMsgDownloaded.observe(viewLifecycleOwner) {
            // This depends on rootView being non-null. onCreateView sets it before onViewCreated
            // registers this observer.
            Snackbar.make(
                this.rootView!!, this.getString(
                    R.string.BOOKSHELF_SUCCESSFUL_DOWNLOAD
                ), Snackbar.LENGTH_SHORT
            ).show()
        }

        viewModel.showMsgDownloading.observe(viewLifecycleOwner) {
            Snackbar.make(this.rootView!!, R.string.BOOKSHELF_DOWNLOADING, Snackbar.LENGTH_SHORT)
                .show()
        }

        viewModel.showProgressDialog.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.apply {
                // 0 selects the default loading text. Any other value is used as a string resource
                // id, for example an id n gives showProgress(message = getString(n)).
                if (this == 0) {
                    showProgress(
                        title = "",
                        message = getString(
                            R.string.STRING_POPUP_MESSAGE_LOADING
                        )
                    )
                } else {
                    showProgress(title = "", message = getString(this))
                }
            }
        }

        viewModel.hideProgressDialog.observe(viewLifecycleOwner) {
            // Only a true value refreshes the content and notifies the host. For either value, the
            // focus move below is still scheduled.
            it.getContentIfNotHandled()?.let { hide ->
                if (hide) {
                    refreshContent()
                    notifyHostDismiss()
                }
                // Move accessibility focus to the first shelf item once the list has settled
                binding.rvList.postDelayed({
                    // This runs 750 ms later, when the view may already be destroyed. Checking
                    // _binding avoids the throwing accessor.
                    if (isAdded && _binding != null) {
                        binding.rvList.getChildAt(0)?.run {
                            requestFocus()
                            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        }
                    }
                }, 750)
            }
        }

        viewModel.showErrorRenewLoan.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { throwable ->
                if (throwable is KRSResponseException || throwable.message?.equals(getString(R.string.RENEWAL_KB_ERROR)) == true || throwable is ResponseException) {
                    showMessage(throwable.localizedMessage ?: getString(R.string.RENEWAL_GENERIC_ERROR))
                } else {
                    showErrorResId(R.string.RENEWAL_GENERIC_ERROR)
                }
            }
        }

        viewModel.showQuestionDataMobileDownload.observe(viewLifecycleOwner) {
            // Asks before downloading over mobile data. Accepting calls relaunchDownload with the
            // same loan, and cancelling does nothing.
            it.getContentIfNotHandled()?.let { loan ->
                showInfoDialog(
                    title = R.string.ALERT_TITLE_ATTENTION,
                    message = R.string.BOOKSHELF_CONFIRM_DOWNLOAD_USING_DATA_BUNDLE,
                    buttonText = R.string.REUSABLE_KEY_DOWNLOAD,
                    action1 = { viewModel.relaunchDownload(loan) },
                    buttonText2 = R.string.REUSABLE_KEY_CANCEL,
                    action2 = {}
                )
            }
        }

        viewModel.showQuestionDataMobileStreaming.observe(viewLifecycleOwner) {
            // Asks before streaming over mobile data. Accepting opens the loan through the path
            // that skips the data check.
            it.getContentIfNotHandled()?.let { loan ->
                showInfoDialog(
                    title = R.string.ALERT_TITLE_ATTENTION,
                    message = R.string.BOOKSHELF_CONFIRM_STREAMING_USING_DATA_BUNDLE,
                    buttonText = R.string.BUTTON_ACCESS,
                    action1 = { viewModel.openLoanWithoutDataChecking(loan) },
                    buttonText2 = R.string.REUSABLE_KEY_CANCEL,
                    action2 = {}
                )
            }
        }

        viewModel.showReviewFragment.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.run {
                askForRating(this)
            }
        }

        viewModel.showOLEWarning.observe(viewLifecycleOwner) {
            // takeIf keeps only true, so a false event is consumed and no dialog is shown.
            it.getContentIfNotHandled()?.takeIf { it }?.let {
                showInfoDialog(
                    title = R.string.ALERT_TITLE_ATTENTION,
                    message = R.string.ALERT_BOOK_IN_OLE,
                    buttonText = R.string.REUSABLE_KEY_GO,
                    action1 = { viewModel.accessExperience() },
                    buttonText2 = R.string.REUSABLE_KEY_CANCEL,
                    action2 = {}
                )
            }
        }
    }

    /**
     * Called from onViewCreated, after onCreateView has already attached the adapter. It adds the
     * layout manager and the divider drawable, and the divider uses the context theme when a
     * context is present.
     */
    private fun setupList() {
        binding.rvList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addDivider(
                ResourcesCompat.getDrawable(
                    this@BookshelfFragment.resources,
                    R.drawable.line_divider,
                    this@BookshelfFragment.context?.theme
                )
            )
        }
    }

    /**
     * Content switches between the empty view and the list based on emptyData, and removes the
     * skeleton overlay. Loading shows the list under the skeleton, with the gradient shown only if
     * the resource flag allows it. Idle clears the overlays without changing the list's
     * visibility. ActionOpenRecord changes no views; it opens the record only the first time the
     * state is read.
     */
    private fun renderState(
        viewState: BookshelfViewModel.ViewState
    ) = with(binding) {
        when (viewState) {
            is BookshelfViewModel.ViewState.Content -> {
                if (viewState.emptyData) {
                    emptyView.root.show()
                    emptyView.callToActionLayout.show()
                    rvList.hide()
                } else {
                    rvList.show()
                    emptyView.root.hide()
                }

                binding.skeletonGradient.setVisibleOrHiddenDefaulted(false)
                skeleton?.showOriginal()
            }

            BookshelfViewModel.ViewState.Loading -> {
                binding.rvList.show()
                binding.emptyView.root.hide()
                skeleton?.showSkeleton()
                binding.skeletonGradient.setVisibleOrHiddenDefaulted(
                    resources.getBoolean(
                        R.bool.show_skeleton_gradient
                    )
                )
                emptyView.root.hide()
            }

            BookshelfViewModel.ViewState.Idle -> {
                emptyView.root.hide()
                binding.skeletonGradient.setVisibleOrHiddenDefaulted(false)
                skeleton?.showOriginal()
            }

            is BookshelfViewModel.ViewState.ActionOpenRecord -> {
                val loanRecord = viewState.loanRecord.getContentIfNotHandled()

                loanRecord?.let {
                    openManager.openRecord(
                        it,
                        viewState.forceNubePlayer == true
                    )
                }
            }
        }
    }

    /**
     * Asks for confirmation first. The loan is returned only when the return button is pressed.
     */
    private fun returnLoanAction(loan: LoanUi) {
        showInfoDialog(
            title = R.string.BOOKSHELF_RETURN_LOAN,
            message = R.string.BOOKSHELF_ALERT_RETURN_LOAN,
            buttonText = R.string.REUSABLE_KEY_RETURN,
            action1 = {
                viewModel.returnLoan(loan)
            },
            buttonText2 = R.string.REUSABLE_KEY_CANCEL,
            action2 = {}
        )
    }

    private fun openInfoScreen(loan: LoanUi) {
        KoinJavaComponent.get<AnalyticsTracker>(AnalyticsTracker::class.java).track("EVENT_BOOKSHELF_INFO")
        // Opens the record screen using the loan's recordId and the USER_SCREENS register type,
        // with the remaining arguments set to null or false.
        findNavController().navigate(
            BookshelfFragmentDirections.actionBookshelfFragmentToRecordNavGraph(
                loan.recordId,
                ScreenType.USER_SCREENS.typeRegister,
                null,
                null,
                false,
                false
            )
        )
    }

    /**
     * Deletes the downloaded files only after the user confirms.
     */
    private fun confirmDelete(loan: LoanUi) {
        showConfirmDialog(
            title = getString(R.string.BOOKSHELF_DELETE_FILE),
            message = getString(R.string.BOOKSHELF_ALERT_DELETE_FILE),
            confirmLabel = R.string.REUSABLE_KEY_DELETE,
            onConfirm = { viewModel.deleteDownloadedFiles(loan) },
            cancelLabel = R.string.REUSABLE_KEY_CANCEL,
            onCancel = {}
        )
    }

    /**
     * On seven-inch screens the options are shown in a CustomOptionsDialogFragment, and otherwise
     * in a bottom sheet. Both take the same list from getMenuOptions and use the same id mapping:
     * 1 shows info, 2 deletes the download, 3 returns the loan and 4 reports an issue. Any other
     * id just closes the dialog and clears menuOpen.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun showMenuOptions(loan: LoanUi) {
        // The tracker is resolved once per menu and captured by the selection callback.
        val tracker: AnalyticsTracker = get()
        if (requireActivity().isSevenInch()) {
            val optionsDialog = CustomOptionsDialogFragment.newInstance(
                viewModel.getMenuOptions(loan)
            )

            optionsDialog.optionSelectedListener = {
                when (it.id) {
                    1 -> {
                        tracker.track("EVENT_BOOKSHELF_INFO")
                        openInfoScreen(loan)
                    }

                    2 -> {
                        tracker.track("THREE_DOTS_MENU_BUTTON_DELETING_LOAN")
                        confirmDelete(loan)
                    }

                    3 -> {
                        tracker.track("THREE_DOTS_MENU_BUTTON_RETURN_LOAN")
                        returnLoanAction(loan)
                    }

                    4 -> {
                        tracker.track("EVENT_REPORT_ISSUE_SECTION")
                        ReportIssueLauncher(requireActivity(), loan.recordId).launch()
                    }
                }
                optionsDialog.dismissView()
                menuOpen = false
            }
            optionsDialog.dismissListener = { menuOpen = false }
            optionsDialog.show(
                childFragmentManager,
                CustomOptionsDialogFragment::class.java.name
            )
            // The flag is set after show is called. The selection and dismiss listeners set it
            // back to false.
            menuOpen = true
        } else {
            val optionsDialog = OptionsBottomSheet.create(
                viewModel.getMenuOptions(loan)
            )

            optionsDialog.setOnOptionSelected {
                when (it.id) {
                    1 -> {
                        tracker.track("EVENT_BOOKSHELF_INFO")
                        openInfoScreen(loan)
                    }

                    2 -> {
                        tracker.track("THREE_DOTS_MENU_BUTTON_DELETING_LOAN")
                        confirmDelete(loan)
                    }

                    3 -> {
                        tracker.track("THREE_DOTS_MENU_BUTTON_RETURN_LOAN")
                        returnLoanAction(loan)
                    }

                    4 -> {
                        tracker.track("EVENT_REPORT_ISSUE_SECTION")
                        ReportIssueLauncher(requireActivity(), loan.recordId).launch()
                    }
                }
                optionsDialog.dismiss()
                menuOpen = false
            }
            optionsDialog.setOnDismissListener { menuOpen = false }
            optionsDialog.show(
                childFragmentManager,
                optionsDialog::class.java.name
            )
            menuOpen = true
        }
    }

    /**
     * Starts the review flow for the record only if the user accepts the prompt.
     */
    private fun askForRating(record: Record) {
        showInfoDialog(
            title = R.string.RATINGS_ASK_FOR_RATING_TITLE,
            message = R.string.RATINGS_ASK_FOR_RATING,
            buttonText = R.string.REUSABLE_KEY_RATE,
            action1 = {
                ReviewLauncher(requireActivity(), record).startReview()
            },
            buttonText2 = R.string.REUSABLE_KEY_CANCEL,
            action2 = {}
        )
    }

    /**
     * Runs on every onCreateView. Each collector is launched in the view lifecycle scope with
     * launchWhenStarted, so it pauses below STARTED and is cancelled when the view is destroyed.
     */
    private fun setupObserver() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect {
                renderState(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.navigationState.collect {
                when (val navigation = it.navigation) {
                    is BookshelfViewModel.NavigationTarget.SearchAllCatalog -> findNavController().navigate(
                        BookshelfFragmentDirections.actionBookshelfFragmentToSearchResultFragment(
                            null, null, navigation.searchResultUi, "javaClass"
                        )
                    )

                    is BookshelfViewModel.NavigationTarget.NavigateExperience -> navigateToExperience()
                    is BookshelfViewModel.NavigationTarget.None -> {}
                }

                // Called after every target, None included, so the view model learns that each
                // navigation state has been consumed.
                viewModel.onNavigationDone()

            }
        }

        // Passes the accessibility state into the view model. onResume asks for a new check on
        // each resume.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            accessibilityViewModel.accessibilityState.collect {
                viewModel.setIsLayoutAccessible(it)
            }
        }
    }

    /**
     * Uses a global action and passes a flag in the bundle under the key "navigateToBookClub".
     */
    private fun navigateToExperience() {
        val args = Bundle()
        args.putBoolean("navigateToBookClub", true)
        findNavController().navigate(R.id.action_global_to_moreFragment, args)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the host activity is not an AppCompatActivity. The second constructor
        // argument is resolved from Koin.
        openManager = OpenResourceManager(requireActivity() as AppCompatActivity, get())
        // The listener is added here in onCreate and removed in onDestroy.
        ConnectivityMonitor.addListener(networkListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The views are inflated only while rootView is null. Because onDestroyView nulls it, each
        // new view lifecycle gets fresh bindings.
        if (rootView == null) {
            _binding = BookshelfBinding.inflate(inflater, container, false)
            // The item animator comes from the view model.
            binding.rvList.setItemAnimatorIfPresent(viewModel.customAnimator)

            setTitle(getString(R.string.BOOKSHELF_SECTION_TITLE), false)

            rootView = binding.root
        }

        // The toolbar title and support action bar are set again on every call, including when the
        // views are reused.
        binding.appBar.toolbar.setTitle(R.string.BOOKSHELF_SECTION_TITLE)
        (activity as AppCompatActivity).setSupportActionBar(binding.appBar.toolbar)

        setupObserver()

        // The bookshelf root is nested inside the state layout's main frame. The outer
        // state root is what this method returns.
        if (stateRootView == null) {
            _stateBinding = FragmentMainItemBinding.inflate(inflater, container, false)
            stateRootView = stateBinding.root
            disconnectionView = LayoutInflater.from(requireContext())
                .inflate(R.layout.view_disconnection, container, false)

            // The bookshelf root becomes a child of the state layout. A view can have only one
            // parent, so onDestroyView removes it from this frame.
            stateBinding.mainFrameLayout.addView(rootView)
        }

        binding.rvList.adapter = viewModel.adapter
        // Wraps the list in a skeleton of 10 placeholder rows using the generic skeleton layout.
        // renderState switches between the skeleton and the real items.
        skeleton = binding.rvList.applySkeleton(
            R.layout.list_generic_skeleton,
            10, createSkeletonLayout(requireContext())
        )

        return stateRootView
    }

    /**
     * Once the references are cleared, the next onCreateView inflates everything again.
     */
    override fun onDestroyView() {
        // rootView is a child of stateBinding.mainFrameLayout. It is removed before the bindings are
        // cleared so it does not stay attached to the old container.
        stateBinding.mainFrameLayout.removeView(rootView)

        with(binding.rvList) {
            // Clearing the adapter and layout manager releases the recycler's hold on the adapter
            // that the view model supplies.
            adapter = null
            layoutManager = null
        }
        skeleton = null
        stateRootView = null
        rootView = null

        _binding = null
        _stateBinding = null
        super.onDestroyView()
    }

    fun resumeView() {
        // Uses the same guard as the network listener, so the view model is not resumed while the
        // fragment is being removed or is inactive.
        if (!isRemoving && viewModel.isActive) {
            viewModel.onViewResumed()
        }
    }

    override fun onResume() {
        super.onResume()

        // While the "recordToDownload" argument is present, the download is requested on every
        // resume. The argument is only removed when onDestroy clears the arguments.
        arguments?.getParcelable<Record>("recordToDownload")?.let { record ->
            downloadRecord(record)
        }

        accessibilityViewModel.checkAccessibility()

        resumeView()
    }

    override fun onDestroy() {
        // Clearing the arguments here stops a recreated fragment from seeing the download request
        // again.
        arguments?.clear()
        ConnectivityMonitor.removeListener(networkListener)
        super.onDestroy()
    }

    /**
     * Runs after onCreateView, so the binding is available. It sets up the list, registers the
     * LiveData observers and fills in the empty-state text and call-to-action button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList()
        observeViewModel()

        with(binding.emptyView) {
            emptyText.text = getString(R.string.BOOKSHELF_EMPTY)
            callToActionButton.text = getString(R.string.BOOKSHELF_CALL_TO_ACTION)
            callToActionButton.setOnClickListener {
                // The empty-state button asks the view model to start a search.
                viewModel.sendRequestSearch()
            }
        }
    }
}
