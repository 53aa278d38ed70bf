/*
 * Shows a list of authors, backed by JalroDexDetailViewModel, inside a secondary pane with its own
 * toolbar. State reaches the screen two ways: a ViewState flow collected into updateUi, and
 * several LiveData streams bound straight to views. Clicking an item navigates to a search for
 * that author. The options menu opens a dialog on tablets or a bottom sheet otherwise, and it can
 * reload the records or start an unfollow-all confirmation. The host learns about outcomes only
 * through the callbacks it sets with the public setters, and a callback left null is skipped.
 */
package jalrodex

import analytics3.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.follows.FollowedAuthor
import app.ui.binding.JalroDexDetailBinding
import app.userlists.BaseActivity
import app.userlists.CustomOptionsDialogFragment
import app.userlists.OptionsBottomSheet
import app.userlists.SecondaryPaneFragment
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.authors.viewmodels.JalroDexDetailViewModel
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.views.UserListsFragmentDirections
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.preferences.isTablet

class JalroDexDetailFragment : SecondaryPaneFragment() {

    companion object Factory {

        /**
         * The fragment gets an empty Bundle as its arguments, so it is never built with any preset
         * argument.
         */
        fun create(): JalroDexDetailFragment {
            val fragment = JalroDexDetailFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private val viewModel: JalroDexDetailViewModel by viewModel()

    /**
     * Both views are lateinit and assigned in onCreateView. Using them before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: JalroDexDetailBinding

    private lateinit var rootView: View

    private var menu: Menu? = null

    private var onAuthorOpened: ((FollowedAuthor) -> Unit)? = null
    private var onUnfollowDone: (() -> Unit)? = null
    private var onSearchResult: ((SearchResultUi) -> Unit)? = null
    private var onDetailSelected: ((FollowedAuthor) -> Unit)? = null

    /**
     * This returns the inflated root, so it is only valid after onCreateView has assigned
     * rootView.
     */
    override fun createDisconnectionView(): View = rootView

    /**
     * A refresh only turns the indicator on. It is turned off again when a loaded Content state
     * arrives.
     */
    override fun refreshContent() {
        setRefreshing(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items that are already in the shared menu before this fragment
        // inflates its own. The stored reference and the tint then apply only to the menu this
        // fragment built.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.followed_autors_detail_menu, menu)
        this.menu = menu
        applyMenuTint(menu, R.color.color_06)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = JalroDexDetailBinding.inflate(inflater, container, false)
        // rootView is set before super.onCreateView runs, so createDisconnectionView can return it
        // if the base class asks for it during that call.
        rootView = binding.root

        binding.appBarLayout.toolbar.setBackgroundResource(R.color.color_02)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBarLayout.toolbar)
        configureToolbar("", true, R.color.color_06)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        (activity as BaseActivity).setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.app_color))
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The collector is tied to the view lifecycle. It only runs while the view is at least
        // STARTED and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect {
                updateUi(it)
            }
        }

        setupAdapterListeners()
        observeViewModel()

        binding.emptyView.emptyMessage.setText(R.string.LISTS_EMPTY_AUTHORS_LIST)
        binding.addElementsButton.setOnClickListener {
            viewModel.notifyOnEmptyRequest()
        }
        // Loading starts only after the collector and all LiveData observers are registered.
        viewModel.loadData()
    }

    private fun setupAdapterListeners() {
        // The author id is wrapped in literal quotes, so an id of abc is sent as "abc", together
        // with the "author:" argument. The Factory class name,
        // jalrodex.JalroDexDetailFragment$Factory, is passed as the last argument.
        binding.recordsList.setOnItemClickResource { selectedItem: RecordAdapterModel ->
            findNavController().navigate(
                UserListsFragmentDirections.actionToSearchResult(
                    "\"" + selectedItem.id + "\"",
                    "author:",
                    null,
                    Factory::class.java.name
                )
            )
        }
        // Null ids are dropped from the selection before the confirmation dialog sees the list.
        binding.recordsList.setOnClickRemoveSelected { showUnfollowSelectedConfirm(it.filterNotNull()) }
    }

    private fun observeViewModel() {
        viewModel.navigateToSearch.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { getOnSearchResult()?.invoke(it) }
        }
        viewModel.elements.observe(viewLifecycleOwner) { textElements ->
            binding.elementsLabel.text = resources.getQuantityString(R.plurals.LISTS_ITEMS, textElements, textElements)
        }
        viewModel.records.observe(viewLifecycleOwner) { records ->
            binding.recordsList.setRecordItems(records)
        }
        viewModel.visibilityElements.observe(viewLifecycleOwner) { visibilityEl ->
            binding.recordsList.visibility = visibilityEl
        }
        viewModel.visibilityEmptyElements.observe(viewLifecycleOwner) { visibilityEl ->
            binding.emptyView.root.visibility = visibilityEl
            // The empty message and the add button share one visibility value, so they always show
            // or hide together.
            binding.addElementsButton.visibility = visibilityEl
        }
    }

    private fun showUnfollowAllConfirm() {
        showTwoButtonDialog(
            titleRes = R.string.REUSABLE_KEY_DELETE_ALL,
            messageRes = R.string.LISTS_UNFOLLOW_ALL_AUTHORS_ALERT,
            positiveButtonRes = R.string.REUSABLE_KEY_DELETE,
            actionYes = {
                viewModel.notifyUnfollowAll(viewModel.getItemCount())
            },
            negativeButtonRes = R.string.REUSABLE_KEY_CANCEL,
            actionNo = { })
    }

    private fun showUnfollowSelectedConfirm(list: List<String>) {
        showTwoButtonDialog(
            titleRes = -1,
            messageRes = if (list.size > 1) R.string.LISTS_CONFIRM_UNFOLLOW_AUTHORS else R.string.LISTS_CONFIRM_UNFOLLOW_AUTHOR,
            positiveButtonRes = R.string.REUSABLE_KEY_ACCEPT,
            actionYes = {
                viewModel.notifyUnfollowSelectedItems(list)
                binding.recordsList.clearAdapter()
            },
            negativeButtonRes = R.string.REUSABLE_KEY_CANCEL,
            actionNo = { })
    }

    private fun updateUi(state: JalroDexDetailViewModel.ViewState?) {
        // A null state falls through to the empty else branch and changes nothing.
        when (state) {
            is JalroDexDetailViewModel.ViewState.Content -> {
                binding.loadingView.visibility = View.GONE
                // The refresh indicator stops only once content reports it is loaded. A partial
                // Content just hides the loading view.
                if (state.success)
                    setRefreshing(false)
            }
            JalroDexDetailViewModel.ViewState.ErrorState -> {
                binding.loadingView.visibility = View.GONE
                showErrorResId(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
            JalroDexDetailViewModel.ViewState.ErrorUnfollowItems -> {
                binding.loadingView.visibility = View.GONE
                showErrorResId(R.string.REUSABLE_KEY_GENERIC_ERROR)
                // A failed unfollow also clears the adapter, the same way a confirmed selection
                // does.
                binding.recordsList.clearAdapter()
            }
            JalroDexDetailViewModel.ViewState.IdleState -> binding.loadingView.visibility = View.VISIBLE
            is JalroDexDetailViewModel.ViewState.DeleteItemFromList -> {
                binding.recordsList.clearAdapter()
                binding.loadingView.visibility = View.GONE
                // The state's data is passed to whatever callback was set with setOnAuthorOpened.
                onAuthorOpened?.invoke(state.data)
            }
            is JalroDexDetailViewModel.ViewState.DeleteAllFromList -> {
                // The toast is skipped when the fragment has no context, but onUnfollowDone is
                // still called in that case.
                context?.let {
                    val message = if (state.size > 1) R.string.LISTS_TOAST_UNFOLLOW_AUTHORS else R.string.LISTS_TOAST_UNFOLLOW_AUTHOR
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
                onUnfollowDone?.invoke()
            }
            else -> {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The tracker is resolved from Koin lazily each time a menu item is selected.
        val analyticsTracker by inject<AnalyticsTracker>()
        return when (item.itemId) {
            // Only the options icon is handled here. Every other item returns false without
            // calling super.
            R.id.ic_menu_options -> {
                analyticsTracker.trackEvent("EVENT_AUTHORS_LIST_MENU")
                if (requireActivity().isTablet()) {
                    val instantiate = CustomOptionsDialogFragment.newInstance(viewModel.getMenuOptions())
                    instantiate.setOptionSelectedListener {
                        // Option id 1 tracks the event and reloads the records, and id 2 opens the
                        // unfollow-all confirmation. Any other id only leaves the dialog open.
                        when (it.id) {
                            1 -> {
                                analyticsTracker.trackEvent("EVENT_AUTHORS_LIST_SELECT")
                                instantiate.dismiss()
                                binding.recordsList.reloadRecords()
                            }
                            2 -> {
                                instantiate.dismiss()
                                showUnfollowAllConfirm()
                            }
                        }
                    }
                    instantiate.show(childFragmentManager, CustomOptionsDialogFragment::class.java.name)
                } else {
                    val instantiate = OptionsBottomSheet.create(viewModel.getMenuOptions())
                    instantiate.setOnOptionSelected {
                        when (it.id) {
                            1 -> {
                                analyticsTracker.trackEvent("EVENT_AUTHORS_LIST_SELECT")
                                instantiate.dismiss()
                                binding.recordsList.reloadRecords()
                            }
                            2 -> {
                                instantiate.dismiss()
                                showUnfollowAllConfirm()
                            }
                        }
                    }
                    instantiate.show(childFragmentManager, instantiate::class.java.name)
                }
                true
            }
            else -> false
        }
    }

    /**
     * This getter exposes the search callback, which the navigateToSearch observer invokes.
     */
    fun getOnSearchResult(): ((SearchResultUi) -> Unit)? = onSearchResult

    /**
     * Each setter replaces the stored host callback, and passing null clears it.
     */
    fun setOnUnfollowDone(onDone: (() -> Unit)?) {
        this.onUnfollowDone = onDone
    }

    fun setOnAuthorOpened(onOpened: ((FollowedAuthor) -> Unit)?) {
        this.onAuthorOpened = onOpened
    }

    fun setOnSearchResult(onSearchResult: ((SearchResultUi) -> Unit)?) {
        this.onSearchResult = onSearchResult
    }

    fun setOnDetailSelected(onDetailSelected: ((FollowedAuthor) -> Unit)?) {
        this.onDetailSelected = onDetailSelected
    }
}
