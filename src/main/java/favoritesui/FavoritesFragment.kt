/*
 * Shows the user's favorite records in a paged list and keeps the screen in step with a
 * Koin-provided FavoritesViewModel. onCreateView inflates the binding and installs the toolbar as
 * the action bar, and onViewCreated then starts collecting the view state into updateUi, observes
 * the view model's LiveData, wires listeners and paging, and asks for the first data. The toolbar
 * options menu opens a dialog on tablets and a bottom sheet elsewhere, and both lead to reload or
 * delete-all confirmation. The hosting code can receive results through onItemSelected,
 * onSearchResult and onRetry, each of which is skipped while null.
 */
package favoritesui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.binding.FragmentFavoritesBinding
import app.userlists.BaseActivity
import app.userlists.BaseFragment
import app.userlists.CustomOptionsDialogFragment
import app.userlists.OptionsBottomSheet
import analytics.ScreenType
import compat.ColorResolver
import es.velvitro.digcomp.R
import favorites.FavoriteRecord
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.favorites.viewmodels.FavoritesViewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.views.UserListsFragmentDirections
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.preferences.isTablet

class FavoritesFragment : BaseFragment(){
    private val viewModel: FavoritesViewModel by viewModel()

    /**
     * Assigned in onCreateView; every other method reads it, so none of them may run before the
     * view is inflated.
     */
    private lateinit var binding : FragmentFavoritesBinding
    private lateinit var _rootView: View

    /**
     * Receives the record carried by a DeleteItemFromList state; set through setOnItemSelected.
     */
    private var onItemSelected : ((FavoriteRecord) -> Unit)? = null
    /**
     * Public so the host can assign it directly; called once for each unhandled navigateToSearch
     * event.
     */
    var onSearchResult: ((SearchResultUi) -> Unit)? = null
    /**
     * Called after a Deleted state; set through setOnRetry.
     */
    private var onRetry: (() -> Unit)? = null

    companion object {
        fun newInstance() : FavoritesFragment {
            // The arguments bundle is empty, so the fragment needs no launch parameters.
            return FavoritesFragment().apply {
                arguments = Bundle()
            }
        }

    }

    private var menu: Menu? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFavoritesBinding.inflate(inflater, container, false)
        _rootView = binding.root

        // The toolbar gets its background before it becomes the activity's support action bar,
        // which is where onCreateOptionsMenu places its items.
        binding.toolbarLayout.toolbar.setBackgroundResource(R.color.color_02)

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbarLayout.toolbar)
        setTitle("",true, R.color.color_06)
        return _rootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Each time the fragment is shown again, the empty title and its color are reapplied to
        // the action bar, which the activity shares with other screens.
        if (!hidden) {
            setTitle("",true, R.color.color_06)
        }
        super.onHiddenChanged(hidden)
    }

    // adding menu options
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items already in the menu, so inflating again does not add
        // duplicates.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.followed_autors_detail_menu, menu)
        this.menu = menu
        applyMenuTint(menu, R.color.color_06)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId){
            R.id.ic_menu_options -> {
                // Both branches pass the same options and the same handler; only the kind of
                // container differs.
                if (requireActivity().isTablet()){
                    CustomOptionsDialogFragment.newInstance(viewModel.getMenuOptions()).run {
                        // The callback shows this fragment's refresh indicator while the option acts.
                        setOptionSelectedListener { onOptionSelected(it, this@FavoritesFragment::refreshContent) }
                        show(this@FavoritesFragment.childFragmentManager, CustomOptionsDialogFragment::class.java.name)
                    }
                } else {
                    OptionsBottomSheet.create(viewModel.getMenuOptions()).run {
                        setOnOptionSelected { onOptionSelected(it, this@FavoritesFragment::refreshContent) }
                        // Inside run, javaClass refers to the bottom sheet, so its tag is the
                        // sheet's class name.
                        show(this@FavoritesFragment.childFragmentManager, javaClass.name)
                    }
                }
                // Returning true marks the item as consumed; false passes unknown items on to
                // other handlers.
                true
            }
            else -> {
                false
            }

        }
    }

    // option 1 reloads the records, option 2 asks to delete all of them
    private fun onOptionSelected(option: Option, refreshDialog: () -> Unit) {
        // Option ids other than 1 and 2 do nothing.
        when(option.id){
            1 -> {
                refreshDialog()
                binding.recordsView.reloadRecords()
            }
            2 -> {
                refreshDialog()
                confirmDeleteAll()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // launchWhenStarted pauses collection while the view lifecycle is below STARTED, so
        // updateUi never touches a stopped view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect(::updateUi)
        }

        lifecycleScope.launchWhenStarted {
            viewModel.elements.observe(viewLifecycleOwner, Observer {
                // The count both picks the plural form and fills its placeholder, so 1 uses the
                // singular string with "1" and 5 uses the plural string with "5".
                binding.itemsCount.text = resources.getQuantityString(
                    R.plurals.LISTS_ITEMS,
                    it,
                    it
                )
            })
        }
        lifecycleScope.launchWhenStarted {
            viewModel.records.observe(viewLifecycleOwner, Observer {
                binding.recordsView.setRecordItems(it)
            })
        }

        lifecycleScope.launchWhenStarted {
            // The LiveData value is a View visibility constant and is passed directly to
            // setVisibility.
            viewModel.visibilityElements.observe(viewLifecycleOwner, Observer (binding.recordsView::setVisibility))
        }
        lifecycleScope.launchWhenStarted {
            viewModel.visibilityEmptyElements.observe(viewLifecycleOwner, Observer {
                binding.emptyLayout.root.visibility = it
                // The empty message and its button always share one visibility value.
                binding.emptyButton.visibility = it
            })
        }

        // Listeners and paging are set up before loadData, so the first results are handled.
        setupItemListeners()
        observeSearchNavigation()
        setupPagination()

        binding.emptyLayout.emptyText.setText(R.string.LISTS_EMPTY_FAVORITES_LIST)

        viewModel.loadData()
    }

    private fun setupItemListeners(){
        binding.recordsView.run {
            setOnItemClickResource {
                // Opens the record screen with the clicked record's id, tagged with the lists
                // screen type.
                findNavController().navigate(
                    UserListsFragmentDirections.actionToRecordNavGraph(it.id, ScreenType.LISTS.typeRegister, null, null, false, false)
                )
            }
            setOnClickRemoveSelected(::onRemoveSelectedClick)
        }

        binding.emptyButton.setOnClickListener(::onEmptyRequestClick)
    }

    private fun onRemoveSelectedClick(selectedElements: List<String?>) =
        showDeleteSelectedDialog(selectedElements)

    /**
     * The view parameter is unused; it is there so the function reference fits setOnClickListener.
     */
    private fun onEmptyRequestClick(view: View) = viewModel.notifyOnEmptyRequest()

    private fun observeSearchNavigation(){
        viewModel.navigateToSearch.observe(viewLifecycleOwner, Observer {
            // An event that has already been handled yields null, so the search result is
            // delivered to the host at most once.
            it.getContentIfNotHandled()?.let { result ->
                onSearchResult?.invoke(result)
            }
        })
    }

    private fun setupPagination(){
        binding.recordsView.loadNextPage = { pageNumber, pageSize ->
            viewModel.loadData(pageSize, pageNumber * pageSize)
        }
    }

    private fun confirmDeleteAll() = showDeleteAllDialog()

    private fun showDeleteAllDialog(){
        showTwoButtonDialog(
            R.string.ALERT_TITLE_ATTENTION,
            R.string.LISTS_CONFIRM_DELETE_ALL_ITEMS,
            R.string.REUSABLE_KEY_DELETE,
            { viewModel.notifyUnfollowAll() },
            R.string.REUSABLE_KEY_CANCEL,
            { showProgress(false) }
        )
    }

    private fun showDeleteSelectedDialog(favoritesToDelete: List<String?>){
        showTwoButtonDialog(
            R.string.ALERT_TITLE_ATTENTION,
            if(favoritesToDelete.size == 1) R.string.REUSABLE_KEY_CONFIRM_DELETE else R.string.REUSABLE_KEY_CONFIRM_DELETE_ALL,
            R.string.REUSABLE_KEY_ACCEPT,
            {
                viewModel.notifyUnfollowSelectedItems(favoritesToDelete)
                // The list is cleared right away instead of waiting for the view model to confirm
                // the deletion.
                binding.recordsView.clearAdapter()
            },
            R.string.REUSABLE_KEY_CANCEL,
            { }
        )
    }

    private fun updateUi(state: FavoritesViewModel.ViewState){
        when(state){
            is FavoritesViewModel.ViewState.Content -> {
                binding.loading.visibility = View.GONE
                // Only a successful load stops the refresh indicator; a failed one leaves it as it
                // is.
                if(state.success) {
                    showProgress(false)
                }
            }
            // Error and Empty both show the generic error, but only Empty also clears the list.
            FavoritesViewModel.ViewState.Error -> {
                binding.loading.visibility = View.GONE
                showErrorResId(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
            FavoritesViewModel.ViewState.Empty -> {
                binding.loading.visibility = View.GONE
                showErrorResId(R.string.REUSABLE_KEY_GENERIC_ERROR)
                binding.recordsView.clearAdapter()
            }
            FavoritesViewModel.ViewState.Loading -> {
                binding.loading.visibility = View.VISIBLE
            }
            is FavoritesViewModel.ViewState.DeleteItemFromList -> {
                // The list is cleared and the deleted record is passed to the host.
                binding.recordsView.clearAdapter()
                binding.loading.visibility = View.GONE
                onItemSelected?.invoke(state.data)
            }
            FavoritesViewModel.ViewState.Deleted -> {
                // After a deletion, the progress is hidden and the host's retry callback runs.
                showProgress(false)
                onRetry?.invoke()
            }
        }
    }

    /**
     * Used as the refreshDialog argument for options, so choosing an option runs the base refresh
     * and then shows the indicator.
     */
    override fun refreshContent() {
        super.refreshContent()
        showProgress(true)
    }

    /** The list's refresh indicator is the loading view. */
    private fun showProgress(show: Boolean) {
        binding.loading.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setOnItemSelected(onClickItem : (FavoriteRecord) -> Unit) {
        onItemSelected = onClickItem
    }

    fun setOnRetry(onRetry : () -> Unit) {
        this.onRetry = onRetry
    }

    override fun onResume() {
        (activity as BaseActivity).setStatusBarColor(ColorResolver.getColor(requireContext(), R.color.app_color))
        super.onResume()
    }
}
