/*
 * Shows the user's own lists and a favorites section, forwarding clicks to OwnUserListsViewModel
 * and turning its LiveData and view-state flow back into view changes. onCreateView wires the
 * buttons and gives the view model's adapter to the lists RecyclerView. onViewCreated then
 * collects viewState while resumed, sets up the favorites view and subscribes to the navigation
 * and favorites LiveData. Navigation leaves the fragment through the three nullable host
 * callbacks, or, for a new list, through an activity launched for a result. Each onResume clears
 * the favorites view and reloads both favorites and lists.
 */
package velvitro.reader_kotlin.ui.lists.views

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentOwnUserListsBinding
import app.userlists.BaseFragment
import analytics3.AnalyticsTracker
import es.velvitro.digcomp.R
import favorites.FavoriteRecord
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.models.UserListsUi
import velvitro.reader_kotlin.ui.lists.viewmodels.OwnUserListsViewModel
import model.ListItemModel

class OwnUserListsFragment : BaseFragment(false) {

    private lateinit var _rootView: View

    /**
     * Built once per fragment instance from layoutInflater rather than from the container given to
     * onCreateView, so every onCreateView call returns the same root view.
     */
    private val binding by lazy { FragmentOwnUserListsBinding.inflate(layoutInflater) }

    /**
     * newInstance sets none of these; while a callback is null, its navigation event is consumed
     * and has no effect.
     */
    var navigateToDetailCallback: ((listNumber: Int) -> Unit)? = null
    var navigateToResourceCallback: ((resourceId: String) -> Unit)? = null
    var navigateToSearchCallback: ((searchResultUi: SearchResultUi) -> Unit)? = null

    private val viewModel: OwnUserListsViewModel by viewModel()

    companion object {
        fun newInstance() = OwnUserListsFragment()
    }

    //region Setup
    private val editListLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onEditListResult(it) }

    private fun observeNavigation() {
        // Each observer acts only on a non-null result of getContentIfNotHandled, and all are tied
        // to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.navigateToDetail.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { listNumber ->
                navigateToDetailCallback?.invoke(listNumber)
            }
        }

        viewModel.navigateToResource.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { id ->
                navigateToResourceCallback?.invoke(id)
            }
        }

        viewModel.navigateToSearch.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { searchResult ->
                val analyticsTracker: AnalyticsTracker by inject()
                analyticsTracker.trackEvent("EVENT_CALL_TO_ACTION_FAVORITES")
                navigateToSearchCallback?.invoke(searchResult)
            }
        }

        viewModel.navigateAddList.observe(viewLifecycleOwner) {
            // Compared with == true because the content is nullable, so both null and false skip
            // the launch.
            if (it.getContentIfNotHandled() == true) {
                val analyticsTracker: AnalyticsTracker by inject()
                analyticsTracker.trackEvent("EVENT_NEW_LIST")
                editListLauncher.launch(
                    EditUserListActivity.newIntent(requireContext())
                )
                // Called right after launch so the slide animation applies to the switch into the
                // editor activity.
                requireActivity().overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            }
        }

        viewModel.favoriteElements.observe(viewLifecycleOwner) {
            // The count is both the plural selector and the format argument, so 1 picks the
            // singular form and prints 1.
            val text = resources.getQuantityString(R.plurals.LISTS_ITEMS, it, it)
            binding.tvFavoritesCount.text = text
        }
        viewModel.favoriteRecords.observe(viewLifecycleOwner) {
            binding.rvFavorites.setRecordItems(it)
        }
        viewModel.visibilityFavorites.observe(viewLifecycleOwner) {
            binding.rvFavorites.visibility = it
        }
        viewModel.visibilityEmptyViewFavorites.observe(viewLifecycleOwner) {
            binding.emptyViewFavorites.root.visibility = it
        }
    }

    private fun setupFavoritesList() = with(binding) {
        rvUserLists.isNestedScrollingEnabled = false
        rvUserLists.layoutManager = LinearLayoutManager(requireContext())
        // A tapped favorite calls the host callback directly with its id, bypassing the view
        // model's navigateToResource event.
        binding.rvFavorites.setOnItemClickResource {
            navigateToResourceCallback?.invoke(it.id)
        }

        emptyViewFavorites.tvEmptyTitle.text = getString(R.string.LISTS_EMPTY_FAVORITES_LIST)
        emptyViewFavorites.btnEmptyAction.text = getString(R.string.LISTS_BUTTON_ADD_FAVORITES)
        emptyViewFavorites.btnEmptyAction.setOnClickListener { onEmptyFavoritesButtonClick(it) }
        // The view hands over its two values in the opposite order to loadFavorites
        binding.rvFavorites.loadNextPage = { search, page ->
            viewModel.loadFavorites(page, search)
        }
    }

    /**
     * Clears the favorites view before calling loadFavorites with its default arguments, so the
     * reload starts from an empty view; resetFavoritesList does the same privately.
     */
    fun refreshFavorites() {
        binding.rvFavorites.clearAdapter()
        viewModel.loadFavorites()
    }

    private fun onEmptyFavoritesButtonClick(view: View) {
        viewModel.sendRequestSearch()
    }

    private fun resetFavoritesList() {
        binding.rvFavorites.clearAdapter()
        viewModel.loadFavorites()
    }

    private fun onMyFavoritesClick(view: View?) {
        viewModel.navigateToFavorites()
    }

    private fun onAddListClick(view: View) {
        viewModel.onClickAddList()
    }

    /**
     * Only RESULT_OK reloads the lists; any other result code leaves them as they are.
     */
    private fun onEditListResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.loadData()
        }
    }
    //endregion

    //region Lifecycle
    private fun updateUi(state: OwnUserListsViewModel.ViewState) = runOnUiThreadSafe {
        // Idle changes nothing; Error only hides the spinner, leaving the empty view as the last
        // Content state set it.
        when (state) {
            OwnUserListsViewModel.ViewState.Idle -> {}
            OwnUserListsViewModel.ViewState.Loading -> {
                binding.loadingView.visibility = View.VISIBLE
            }
            is OwnUserListsViewModel.ViewState.Content -> {
                binding.loadingView.visibility = View.GONE
                // A null adapter counts as non-empty here, because null == 0 is false, so only the
                // emptyData flag can show the empty view then.
                if (state.emptyData || binding.rvUserLists.adapter?.itemCount == 0) {
                    binding.emptyViewLists.root.visibility = View.VISIBLE
                } else {
                    binding.emptyViewLists.root.visibility = View.GONE
                }
            }
            OwnUserListsViewModel.ViewState.Error -> {
                binding.loadingView.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = with(binding) {
        layoutFavorites.setOnClickListener { onMyFavoritesClick(it) }
        _rootView = binding.root
        btnAddList.setOnClickListener { onAddListClick(it) }
        emptyViewLists.tvEmptyDescription.text = getString(R.string.LISTS_EMPTY_MY_LISTS_SECTION)
        emptyViewLists.btnEmptyAction.text = getString(R.string.LISTS_NEW_LIST)
        emptyViewLists.btnEmptyAction.setOnClickListener { onAddListClick(it) }
        // The adapter belongs to the view model, so the rows and their updates come from there.
        rvUserLists.adapter = viewModel.adapter
        _rootView
    }

    fun onDeleteFavorite(favoriteRecord: FavoriteRecord) {
        viewModel.deleteFavoriteFromList(favoriteRecord)
    }

    fun onDeleteRecordFromList(i: Int, userListItem: ListItemModel) {
        viewModel.deleteRecordFromList(i, userListItem)
    }

    /**
     * reloadData runs before super.onResume on every resume, including the first, so both sections
     * are fetched again each time the fragment returns to the foreground.
     */
    override fun onResume() {
        reloadData()
        super.onResume()
    }

    fun reloadData() {
        resetFavoritesList()
        viewModel.loadData()
    }

    fun onRemoveList(userList: UserListsUi) {
        viewModel.removeListUser(userList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchWhenResumed suspends collection while the view is below RESUMED and cancels it
        // when the view lifecycle ends, so updateUi only touches a live view.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.viewState.collect { state ->
                updateUi(state)
            }
        }
        // Collection waits for RESUMED, so this setup and the observers are in place before the
        // first state reaches updateUi.
        setupFavoritesList()
        observeNavigation()
    }
    //endregion
}
