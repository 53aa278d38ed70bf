/*
 * Shows the user's holds as a list or grid and switches between the loading, empty, list and error
 * views as the holds view model emits states. The view model also sends navigation and dialog
 * states, which this fragment carries out. The view is inflated once and then reused each time the
 * view is recreated. The layout manager is picked on the first layout pass: a grid on wide screens
 * and tablets, or a list with dividers otherwise. Each onResume reloads the data, and on wide
 * screens the grid is rebuilt whenever the container's width changes.
 */
package velvitro.reader_kotlin.ui.holds.views

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.addDivider
import app.ui.binding.HoldsFragmentBinding
import app.userlists.BaseFragment
import util.AppUtils
import analytics.ScreenType
import app.bookshelf.nav.BookshelfNavDirections
import es.velvitro.digcomp.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.getCardSizeSpec
import app.preferences.show

class HoldsFragment : BaseFragment() {

    private lateinit var binding: HoldsFragmentBinding
    /**
     * Holds the root view after the first inflation, so later onCreateView calls return the same
     * view tree and binding.
     */
    private var rootView: View? = null
    private val holdsViewModel: HoldsViewModel by viewModel(
        ownerProducer = { this }
    )
    private val navigationViewModel: NavigationViewModel by viewModel(
        ownerProducer = { requireActivity() }
    )
    /**
     * Keeps the view-state collector so onDestroyView can cancel it.
     */
    private var collectJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the first call inflates and sets up the toolbar, title and layout listener; later
        // calls reuse the cached views.
        if (rootView == null) {
            binding = HoldsFragmentBinding.inflate(inflater, container, false)

            (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBar.toolbar)
            // The second argument is true only when the screen is not wide.
            setTitle(getString(R.string.HOLDS), !AppUtils.isWideScreen())

            // Registered before the view is attached; it runs once the first layout pass happens.
            setupLayoutListener()

            rootView = binding.root
        }
        // This and the steps below run on every onCreateView, including when the cached view is
        // reused.
        binding.emptyState.emptyText.text = getString(R.string.STRING_HOLD_LABEL_EMPTY)
        binding.emptyState.callToActionButton.setOnClickListener {
            holdsViewModel.sendRequestSearch()
        }
        binding.emptyState.callToActionLayout.show()

        // The adapter comes from the view model rather than being created here.
        binding.holdRecyclerView.adapter = holdsViewModel.adapter

        // Collects only while the lifecycle is at least STARTED and sends each state to updateUI.
        collectJob = lifecycleScope.launchWhenStarted {
            holdsViewModel.viewState.collect(::updateUI)
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            navigationViewModel.state.collect { event ->
                if (event == NavigationViewModel.NavigationEvent.Holds) {
                    navigationViewModel.navigationDone()
                }
                navigationViewModel.navigationDone()
            }
        }
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                holdsViewModel.navigateToSearch.observe(viewLifecycleOwner) { event ->
                    event.contentIfNotHandled?.let { uiSearchResult ->
                        findNavController().navigate(
                            HoldsFragmentDirections.actionToSearchResultFragment(
                                null,
                                null,
                                uiSearchResult,
                                "javaClass"
                            )
                        )
                    }
                }
            }
        }
        // Only wide screens get this listener. A change in height alone does nothing: 800x600 to
        // 800x900 keeps the grid, while 800 to 1200 in width rebuilds it.
        if (AppUtils.isWideScreen()) {
            binding.container.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                val rectNew = Rect(left, top, right, bottom)
                val rectOld = Rect(oldLeft, oldTop, oldRight, oldBottom)
                if (rectNew.width() != rectOld.width()) {
                    // Recompute the grid when the width changes
                    updateRecyclerLayout()
                }
            }
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the view-state collection started in onCreateView.
        collectJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the holds are refreshed each time the screen returns to the
        // foreground.
        holdsViewModel.loadData()
        holdsViewModel.setActivity(activity as AppCompatActivity)
    }

    private fun updateRecyclerLayout() {
        // The card size spec gives both the column count and the item size. The item size goes to
        // the view model so items match the new column count.
        val columnInfo = binding.holdRecyclerView.getCardSizeSpec()
        binding.holdRecyclerView.layoutManager =
            GridLayoutManager(requireContext(), columnInfo.columns)
        holdsViewModel.setItemSize(columnInfo.itemSize)
    }

    private fun setupLayoutListener() {
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Wide screens and tablets get the grid; every other device gets a vertical list
                // with a line divider.
                if (AppUtils.isWideScreen() || AppUtils.isTablet()) {
                    updateRecyclerLayout()
                } else {
                    binding.holdRecyclerView.layoutManager = LinearLayoutManager(requireContext())

                    binding.holdRecyclerView.addDivider(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.line_divider,
                            null
                        )
                    )
                }
                // Removing the listener after its first call means the layout manager is set only
                // once, and the divider is not added again on later layout passes.
                binding.root.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
    }

    private fun updateUI(viewState: HoldsViewModel.ViewState) {
        when (viewState) {
            // The loading view is shown and the empty state hidden; the list's visibility is left
            // unchanged.
            HoldsViewModel.ViewState.IdleState -> {
                binding.emptyState.root.visibility = View.GONE
                binding.loadingView.visibility = View.VISIBLE
            }
            is HoldsViewModel.ViewState.Content -> {
                binding.loadingView.visibility = View.GONE
                // A non-empty error message takes precedence over the success and empty flags.
                if (viewState.errorMessage != null && viewState.errorMessage.isNotEmpty()) {
                    // On error, the list and empty-state visibility stay as they were and only the
                    // message is shown.
                    showMessage(viewState.errorMessage)
                } else {
                    // The list is shown only when the load succeeded with data; every other
                    // combination shows the empty state.
                    if (viewState.success && !viewState.emptyData) {
                        binding.emptyState.root.visibility = View.GONE
                        binding.holdRecyclerView.visibility = View.VISIBLE
                    } else {
                        binding.holdRecyclerView.visibility = View.GONE
                        binding.emptyState.root.visibility = View.VISIBLE
                    }
                }
            }
            is HoldsViewModel.ViewState.Navigation -> {
                // Opens the record screen for the selected hold using the user-history screen
                // type, then resets the view model's UI state.
                findNavController().navigate(
                    HoldsFragmentDirections.actionToRecordNavGraph(
                        viewState.uiHold.recordId,
                        ScreenType.USER_HISTORY_SCREEN.typeRegister,
                        null,
                        null,
                        false,
                        false
                    )
                )
                holdsViewModel.initUiState()
            }
            is HoldsViewModel.ViewState.DeleteDialog -> {
                // Delete cancels the single hold; Cancel only resets the UI state.
                showTwoButtonDialog(R.string.HOLDS_CANCEL_HOLD,
                    R.string.HOLDS_CANCEL_HOLD_ALERT,
                    R.string.REUSABLE_KEY_DELETE,
                    { holdsViewModel.notifyCancelHold(viewState.uiHold) },
                    R.string.REUSABLE_KEY_CANCEL,
                    {
                        holdsViewModel.initUiState()
                    })
            }
            is HoldsViewModel.ViewState.DeleteItemsDialog -> {
                // Same dialog flow, but confirming cancels all the holds carried by this state.
                showTwoButtonDialog(R.string.HOLDS_CANCEL_HOLD,
                    R.string.REUSABLE_KEY_CONFIRM_DELETE_ALL,
                    R.string.REUSABLE_KEY_DELETE,
                    { holdsViewModel.notifyCancelHolds(viewState.uiHold) },
                    R.string.REUSABLE_KEY_CANCEL,
                    {
                        holdsViewModel.initUiState()
                    })
            }
            is HoldsViewModel.ViewState.CheckoutDoneState -> {
                // After a checkout, goes to the download destination without resetting the UI
                // state.
                val action = BookshelfNavDirections.toDownloadAction()
                findNavController().navigate(action)
            }
            is HoldsViewModel.ViewState.ResetState -> {}
        }
    }
}
