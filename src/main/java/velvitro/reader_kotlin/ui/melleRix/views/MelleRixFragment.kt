/*
 * Shows purchase suggestions in a list driven by MelleRixViewModel, which supplies the adapter and
 * emits one-shot UiState events through viewState. updateUI turns each event into loading, empty,
 * error, dialog or navigation behaviour. The view is inflated once and cached in rootView, but the
 * state collector and the openRecordEvent observer are attached again for each new view lifecycle.
 * Data reloads on every resume and whenever the filter dialog reports new status choices, and the
 * dialog reads the current choices back through isStatusSelected.
 */
package velvitro.reader_kotlin.ui.melleRix.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import analytics3.AnalyticsTracker
import app.ui.binding.PurchaseSuggestBinding
import app.common.Event
import app.userlists.BaseActivity
import app.userlists.BaseFragment
import es.velvitro.digcomp.R
import util.AppUtils
import app.library.model.OrderStatus
import app.library.model.OrderStatus.BOUGHT
import app.library.model.OrderStatus.WAITING
import velvitro.reader.cyraVel.view.intent.AddCyraVelIntent
import velvitro.reader_kotlin.ui.melleRix.viewmodels.MelleRixViewModel
import velvitro.reader_kotlin.ui.melleRix.viewmodels.MelleRixViewModel.UiState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.isSevenInch
import app.preferences.isTablet

/**
 * Acts as the FilterListener of its own FilterDialogFragment, so filter choices come back through
 * onFiltersApplied and isStatusSelected.
 */
class MelleRixFragment : BaseFragment(), FilterDialogFragment.FilterListener {
    companion object

    /**
     * Assigned on every onCreateView, so showErrorView must not run before the first view is
     * created.
     */
    private lateinit var errorView: View
    private val viewModel: MelleRixViewModel by viewModel()
    private val tracker: AnalyticsTracker by inject()
    /**
     * Holds the inflated view across view recreations, which keeps binding and the list setup from
     * being built twice.
     */
    private var rootView: View? = null
    private lateinit var binding: PurchaseSuggestBinding
    /**
     * Created lazily by showFilterDialog and then reused, so the dialog keeps one listener
     * registration.
     */
    private var filterDialog: FilterDialogFragment? = null

    private fun clearErrorContainer() {
        binding.containerErrorView.removeAllViews()
        binding.containerErrorView.visibility = View.GONE
    }

    /**
     * Prepare recycler view
     */
    private fun setupRecyclerView() {
        // Tablets that are not seven-inch get a two-column grid; every other device gets a
        // single-column list.
        val layoutManager = if (requireContext().isTablet() && !requireContext().isSevenInch())
            GridLayoutManager(requireContext(), 2)
        else LinearLayoutManager(requireContext())
        binding.suggestList.layoutManager = layoutManager

        // Set dividers
        val verticalDivider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The divider is added only if the drawable resolves, so a null drawable leaves the list
        // without vertical dividers.
        ContextCompat.getDrawable(requireContext(), R.drawable.suggest_line_divider)?.let { dividerDrawable ->
            verticalDivider.setDrawable(dividerDrawable)
            binding.suggestList.addItemDecoration(verticalDivider)
        }
        // Horizontal dividers only make sense between grid columns, so this uses the same tablet
        // check as the layout manager.
        if (requireContext().isTablet() && !requireContext().isSevenInch()) {
            val horizontalDivider = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
            ContextCompat.getDrawable(requireContext(), R.drawable.suggest_line_divider)?.let { dividerDrawable ->
                horizontalDivider.setDrawable(dividerDrawable)
                binding.suggestList.addItemDecoration(horizontalDivider)
            }
        }
    }

    private fun showErrorView() {
        runOnUiThreadSafe {
            // Clearing first detaches errorView if it is already in the container, so adding it
            // again does not fail because the view already has a parent.
            binding.containerErrorView.removeAllViews()
            binding.containerErrorView.addView(errorView)
            binding.containerErrorView.visibility = View.VISIBLE
            // Raises the container above its siblings so the error covers the list.
            binding.containerErrorView.bringToFront()
        }
    }

    /**
     * Show filter dialog
     */
    private fun showFilterDialog() {
        // The dialog is built and given this fragment as listener only once; later taps show the
        // same instance.
        if (filterDialog == null) {
            filterDialog = FilterDialogFragment()
            filterDialog?.setFilterListener(this)
        }
        filterDialog?.show(requireActivity().supportFragmentManager, "javaClass")
    }

    private fun updateUI(ev: Event<out UiState>) {
        // Each event is applied at most once, so a state that was already handled is not replayed
        // when collection restarts.
        ev.getContentIfNotHandled()?.let { state ->
            when (state) {
                is UiState.LoadingState -> {
                    clearErrorContainer()
                    binding.loadingView.visibility = View.VISIBLE
                    binding.emptySuggestViewList.root.visibility = View.GONE
                }
                is UiState.Content -> {
                    clearErrorContainer()
                    binding.loadingView.visibility = View.GONE
                    // The empty message appears both when loading failed and when it succeeded
                    // with no data; for example, success=true with emptyData=true still shows it.
                    if (state.success && !state.emptyData) {
                        binding.emptySuggestViewList.root.visibility = View.GONE
                    } else {
                        binding.emptySuggestViewList.root.visibility = View.VISIBLE
                    }
                }
                is UiState.IdleState -> {
                    clearErrorContainer()
                    binding.emptySuggestViewList.root.visibility = View.GONE
                    binding.loadingView.visibility = View.GONE
                }
                is UiState.OfflineState -> {
                    binding.emptySuggestViewList.root.visibility = View.GONE
                    binding.loadingView.visibility = View.GONE
                    showErrorView()
                }
                is UiState.AddSuggestionOfflineState -> {
                    binding.emptySuggestViewList.root.visibility = View.GONE
                    binding.loadingView.visibility = View.GONE
                    showNoInternetDialog()
                }
                is UiState.DeleteDialog -> {
                    tracker.trackEvent("EVENT_REMOVE_SUGGESTION")
                    showTwoButtonDialog(
                        title = R.string.SUGGESTIONS_OPL_DELETE_SUGGESTION,
                        message = R.string.SUGGESTIONS_OPL_DELETE_SUGGESTION_ALERT,
                        okButton = R.string.REUSABLE_KEY_DELETE,
                        okAction = { viewModel.notifyDeleteItem(state.uiPurchaseSuggestion) },
                        cancelButton = R.string.REUSABLE_KEY_CANCEL,
                        cancelAction = { viewModel.initUiState() }
                    )
                }
                is UiState.AddSuggestionState -> AddCyraVelIntent(requireActivity() as BaseActivity).startForResult()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes items that other screens placed in the shared menu before this screen's menu is
        // inflated.
        menu.clear()
        inflater.inflate(R.menu.suggest_purchase, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On recreation the cached rootView is returned as is, so binding, adapter and click
        // listener keep their first setup.
        if (rootView == null) {
            binding = PurchaseSuggestBinding.inflate(inflater, container, false)
            setupRecyclerView()
            binding.emptySuggestViewList.textEmptyMessage.text = getString(R.string.SUGGESTIONS_NO_SUGGESTIONS)
            binding.suggestList.adapter = viewModel.adapter
            binding.btnNewSuggest.setOnClickListener { view -> viewModel.onClickAddSuggestion(view) }
            rootView = binding.root
        }
        errorView = LayoutInflater.from(requireContext()).inflate(R.layout.view_disconnection, container, false)
        // Without this the fragment would not receive onCreateOptionsMenu or
        // onOptionsItemSelected, and the filter action would not appear.
        this.setHasOptionsMenu(true)
        // Collection is tied to the view lifecycle and suspends while the fragment is below
        // STARTED, so UI updates never reach a destroyed view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect {
                updateUI(it)
            }
        }
        // Navigation runs once per record event, so returning to this screen does not open the
        // same record again.
        viewModel.openRecordEvent.observe(viewLifecycleOwner) { ev ->
            ev?.getContentIfNotHandled()?.let { record ->
                findNavController().navigate(
                    MelleRixFragmentDirections.actionToRecordNavGraph(record)
                )
            }
        }
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBarLayout.toolbar)
        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_suggest_purchase_filter) {
            tracker.trackEvent("EVENT_FILTER_SUGGESTIONS_BUTTON")
            showFilterDialog()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Whichever branch runs, loadData receives the map exactly once; the branches differ only in
     * the analytics event that is tracked. Map lookups return null for missing keys, and null
     * matches neither true nor false, so a map without a WAITING entry falls straight through to
     * the final call.
     */
    override fun onFiltersApplied(suggestFilterStatus: HashMap<OrderStatus, Boolean>) {
        when {
            suggestFilterStatus[WAITING] == true && suggestFilterStatus[BOUGHT] == false && suggestFilterStatus[BOUGHT] == false -> {
                tracker.trackEvent("EVENT_FILTER_SUGGESTIONS_WAITING")
                viewModel.loadData(suggestFilterStatus)
                return
            }
            suggestFilterStatus[WAITING] == false && suggestFilterStatus[BOUGHT] == true && suggestFilterStatus[BOUGHT] == false -> {
                tracker.trackEvent("EVENT_FILTER_SUGGESTIONS_BOUGHT")
                viewModel.loadData(suggestFilterStatus)
                return
            }
            suggestFilterStatus[WAITING] == false && suggestFilterStatus[BOUGHT] == false && suggestFilterStatus[BOUGHT] == true -> tracker.trackEvent("EVENT_FILTER_SUGGESTIONS_REFUSED")
        }
        viewModel.loadData(suggestFilterStatus)
    }

    override fun onResume() {
        super.onResume()
        // Reloads with no filter argument each time the fragment resumes, including after
        // returning from the add-suggestion screen.
        viewModel.loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBarTitle: String = getString(R.string.CONTENT_SUGGESTIONS_TITLE)
        setupActionBar(actionBarTitle, !AppUtils.isWideScreen())
    }

    /**
     * The dialog's checkbox state comes from the view model's last-used status choices, so it
     * survives the dialog being shown again.
     */
    override fun isStatusSelected(statusSuggest: OrderStatus) = viewModel.getLastStatus(statusSuggest)
}
