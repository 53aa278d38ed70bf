/*
 * Shows the followed lists and a horizontal row of followed authors, with both RecyclerViews bound
 * to adapters owned by FollowedUserListsViewModel. One-shot navigation events from the view model
 * become calls on host-set callbacks, and its author count and visibility LiveData drive the
 * authors section. A collected viewState toggles the loading view and the empty-lists view.
 * onCreateView supplies the root that setupViews and observeLiveData later work on, and every
 * onResume reloads the data through refreshData.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.follows.FollowedAuthor
import app.ui.binding.FollowedUserListsBinding
import app.userlists.BaseFragment
import analytics3.AnalyticsTracker
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.viewmodels.FollowedUserListsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Manages behaviour related to view for fragment followed lists.
 */
class FollowedUserListsFragment : BaseFragment(false) {

    companion object {
        fun newInstance() = FollowedUserListsFragment()
    }
    /**
     * Inflated on first access in onCreateView and kept for the fragment's lifetime, so a
     * recreated view reuses the same hierarchy.
     */
    private val binding by lazy { FollowedUserListsBinding.inflate(layoutInflater) }
    private val viewModel: FollowedUserListsViewModel by viewModel()
    private val analytics: AnalyticsTracker by inject()
    private lateinit var _rootView: View

    // callbacks set by the host
    var onDetailClick: ((Int) -> Unit)? = null
    var onResourceClick: ((String) -> Unit)? = null
    var onSearchClick: ((SearchResultUi) -> Unit)? = null
    var onAuthorClick: ((String) -> Unit)? = null
    var onRefresh: (() -> Unit)? = null

    private fun observeLiveData() {

        // when navigateToDetail LiveData is modified it calls the adequate callback
        viewModel.navigateToDetail.observe(viewLifecycleOwner, { event ->
            event.getContentIfNotHandled()?.let {
                onDetailClick?.invoke(it)
            }
        })
        // when navigateToResource LiveData is modified it calls the adequate callback
        viewModel.navigateToResource.observe(viewLifecycleOwner, { event ->
            event.getContentIfNotHandled()?.let {
                onResourceClick?.invoke(it)
            }
        })

        // Only non-null content from getContentIfNotHandled is tracked and handed to the host, so
        // analytics and navigation fire together.
        viewModel.navigateToSearch.observe(viewLifecycleOwner, { event ->
            event.getContentIfNotHandled()?.let {
                analytics.trackEvent("EVENT_CALL_TO_ACTION_ITEMS")
                onSearchClick?.invoke(it)
            }
        })

        viewModel.navigateToAuthor.observe(viewLifecycleOwner, { event ->
            event.getContentIfNotHandled()?.let {
                analytics.trackEvent("EVENT_CALL_TO_ACTION_AUTHORS")
                // The author value is wrapped in literal double quotes before it reaches the host,
                // so Smith is passed as "Smith".
                onAuthorClick?.invoke("\"$it\"")
            }
        })

        viewModel.authorsElements.observe(viewLifecycleOwner, {
            // The count is both the plural selector and the format argument, so 1 picks the
            // singular form and 5 picks the plural form showing 5.
            binding.tvAuthorsElements.text = resources.getQuantityString(R.plurals.LISTS_ITEMS, it, it)
        })
        viewModel.visibilityAuthors.observe(viewLifecycleOwner, {
            binding.rvAuthors.visibility = it
        })
        viewModel.visibilityEmptyViewAuthors.observe(viewLifecycleOwner, {
            binding.authorsEmpty.root.visibility = it
        })
    }

    private fun setupViews() {
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAuthors.isNestedScrollingEnabled = false
        // The authors row scrolls horizontally, and nested scrolling is turned off for it.
        binding.rvAuthors.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.authorsEmpty.emptyMessage.text = getString(R.string.LISTS_EMPTY_AUTHORS_LIST)
        binding.authorsEmpty.btAddList.text = getString(R.string.LISTS_BUTTON_ADD_AUTHOR)
        // The empty-state button does not navigate directly; it asks the view model to emit an
        // event that returns through navigateToSearch.
        binding.authorsEmpty.btAddList.setOnClickListener { viewModel.sendRequestSearch() }
    }

    private fun loadData() {
        viewModel.loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _rootView = binding.root
        binding.emptyListFollowed.textEmptyMessage.text = getString(R.string.LISTS_EMPTY_FOLLOWING_LISTS)
        binding.tvPromptAuthors.setOnClickListener { viewModel.navigateToAuthors() }
        binding.rvAuthors.setOnClickListener { viewModel.navigateToAuthors() }
        // sets adapters
        binding.rvList.adapter = viewModel.adapter
        binding.rvAuthors.adapter = viewModel.adapterJalroDex
        return _rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchWhenStarted pauses collection while the view lifecycle is below STARTED, and the
        // scope ends with the view, so updateUi never runs without a view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect {
                updateUi(it)
            }
        }
        setupViews()
        observeLiveData()
    }

    fun addFollowedAuthor(followedAuthor: FollowedAuthor) {
        viewModel.insertAuthorIntoList(followedAuthor)
    }

    fun unfollowAuthor(followedAuthor: FollowedAuthor) {
        viewModel.deleteAuthorFromList(followedAuthor)
        analytics.trackEvent("EVENT_AUTHORS_LIST_REMOVE")
        // Without an attached context requireContext would throw, so only the toast is skipped
        // while the deletion and the analytics event still happen.
        if (context != null) {
            Toast.makeText(requireContext(), R.string.LISTS_TOAST_UNFOLLOW_AUTHORS, Toast.LENGTH_SHORT).show()
        }
    }

    fun removeAllAuthors() {
        viewModel.deleteAllAuthorsFromList()
    }

    override fun onResume() {
        // refreshData runs before super.onResume, so each return to the foreground asks the view
        // model to load again.
        refreshData()
        super.onResume()
    }

    private fun updateUi(uiState: FollowedUserListsViewModel.ViewState) {
        runOnUiThreadSafe {
            when (uiState) {
                FollowedUserListsViewModel.ViewState.LoadingState -> {
                    binding.loadingView.visibility = View.VISIBLE
                }
                // An error only hides the loading view; no error view is shown, so whatever was
                // visible before stays.
                FollowedUserListsViewModel.ViewState.ErrorState -> {
                    binding.loadingView.visibility = View.GONE
                }
                is FollowedUserListsViewModel.ViewState.Content -> {
                    binding.loadingView.visibility = View.GONE
                    if (uiState.emptyData) {
                        binding.emptyListFollowed.root.visibility = View.VISIBLE
                    } else {
                        binding.emptyListFollowed.root.visibility = View.GONE
                    }
                }
                // IdleState leaves every view as it is.
                FollowedUserListsViewModel.ViewState.IdleState -> Unit
            }
        }
    }

    fun refreshData() {
        loadData()
    }
}
