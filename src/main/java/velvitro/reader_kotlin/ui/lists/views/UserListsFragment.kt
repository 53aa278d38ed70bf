/*
 * Hosts the user-lists screen: a two-tab pager for own and followed lists in the main frame, and a
 * stack of slide-in panels in secondary_framelayout for favorites, followed authors and
 * single-list details. Tab fragments report clicks through callbacks to openList and the navigate
 * methods. Panels report changes back through pagerAdapter, which forwards them to the tab
 * fragment it kept from createFragment. showSecondaryFragment pushes each panel on the child back
 * stack and hides the main frame; handleBackPressed unwinds nested panels before showing the main
 * frame again. A ViewModel connection check drives the error view and the one-time opening of a
 * list id passed in the arguments.
 */
package velvitro.reader_kotlin.ui.lists.views

import analytics.ScreenType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.userlists.BaseFragment
import app.ui.binding.FragmentMainItemBinding
import app.ui.binding.UserListsBinding
import com.google.android.material.tabs.TabLayoutMediator
import app.common.Event
import es.velvitro.digcomp.R
import favorites.FavoriteRecord
import favoritesui.FavoritesFragment
import jalrodex.JalroDexDetailFragment
import app.follows.FollowedAuthor
import fragments.BackNavigable
import fragments.SplitFragment
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import velvitro.reader_kotlin.ui.lists.models.UserListsUi
import velvitro.reader_kotlin.ui.lists.viewmodels.UserListsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import analytics3.AnalyticsTracker
import model.ListItemModel

class UserListsFragment : BaseFragment {

    companion object

    private val viewModel: UserListsViewModel by viewModel<UserListsViewModel>()
    /**
     * Created lazily once per fragment instance, so the same list root view is reused when the
     * fragment's view is recreated.
     */
    private val binding: UserListsBinding by lazy {
        UserListsBinding.inflate(layoutInflater)
    }
    /**
     * Set only on the first onCreateView pass; showErrorView and setMainContainerVisible read it
     * and must not run before that.
     */
    private lateinit var mainBinding: FragmentMainItemBinding
    private var mainView: View? = null
    private lateinit var _rootView: View //This is List View
    private lateinit var disconnectionView: View
    private lateinit var errorConnectionView: View
    /**
     * Null until setupTabs runs; every callback reaches it with ?., so events that arrive earlier
     * are dropped.
     */
    private var pagerAdapter: TabAdapter? = null
    /**
     * These three keep the most recently opened panel of each kind and are overwritten each time a
     * new panel of that kind opens.
     */
    private var detailFragment: UserListDetailFragment? = null
    private var jalroDexFragment: JalroDexDetailFragment? = null
    private var favoritesFragment: FavoritesFragment? = null

    /**
     * True only while this fragment is attached and the top fragment in secondary_framelayout
     * exists and is itself added.
     */
    private val isSecondaryPanelVisible: Boolean
        get() = isAdded &&
                childFragmentManager.findFragmentById(R.id.secondary_framelayout) != null &&
                childFragmentManager.findFragmentById(R.id.secondary_framelayout)!!.isAdded


    constructor() : super()

    private fun setupTabs() {
        val tabsTitle = listOf(
            R.string.LISTS_MY_LISTS_SECTION_TITLE,
            R.string.REUSABLE_KEY_FOLLOWING
        )

        // The adapter and the TabLayoutMediator are built once; later onCreateView calls keep the
        // existing ones.
        if (pagerAdapter == null) {
            pagerAdapter = TabAdapter(requireActivity().supportFragmentManager, lifecycle)
            binding.viewPager.adapter = pagerAdapter

            TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
                tab.text = getString(tabsTitle[position])
            }.attach()
        }
    }

    /**
     * Inner class, so the callbacks wired in createFragment bind to this UserListsFragment's
     * methods.
     */
    inner class TabAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        /**
         * These fields keep the tab fragments made by createFragment; the name favoritesFragment
         * holds the own-lists tab and jalroDexFragment the followed tab.
         */
        private var jalroDexFragment: FollowedUserListsFragment? = null
        private var favoritesFragment: OwnUserListsFragment? = null

        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    OwnUserListsFragment.newInstance().apply {
                        this@TabAdapter.favoritesFragment = this
                        navigateToDetailCallback = ::openList
                        navigateToResourceCallback = ::navigateToSearch
                        navigateToSearchCallback = ::navigateToSearchResult
                    }
                }

                1 -> {
                    FollowedUserListsFragment.newInstance().apply {
                        this@TabAdapter.jalroDexFragment = this
                        onDetailClick = ::openList
                        onResourceClick = ::navigateToSearch
                        onSearchClick = ::navigateToSearchResult
                        // Reaches this same adapter, whose onCreateList calls refreshData on the
                        // stored followed tab.
                        onRefresh = { pagerAdapter?.onCreateList() }
                        // Navigates with the clicked term, the fixed "author:" value and this
                        // class name as origin, with no SearchResultUi.
                        onAuthorClick = { term ->
                            this@UserListsFragment.findNavController().navigate(
                                UserListsFragmentDirections.actionToSearchResult(
                                    term,
                                    "author:",
                                    null,
                                    UserListsFragment.javaClass.name
                                )
                            )
                        }
                    }
                }

                else -> {
                    // getItemCount is 2, so this branch only serves positions other than 0 and 1;
                    // its fragment is not stored, so the forwarding methods below never reach it.
                    OwnUserListsFragment.newInstance().apply {
                        navigateToDetailCallback = ::openList
                        navigateToResourceCallback = ::navigateToSearch
                        navigateToSearchCallback = ::navigateToSearchResult
                    }
                }
            }
        }

        /**
         * Each forwarding method below is a no-op while the target tab has not been created,
         * because its field is still null.
         */
        fun onCreateList() {
            jalroDexFragment?.refreshData()
        }

        fun onAuthorFollowed(followedAuthor: FollowedAuthor) {
            jalroDexFragment?.unfollowAuthor(followedAuthor)
        }

        fun onAuthorUnfollowed(followedAuthor: FollowedAuthor) {
            jalroDexFragment?.addFollowedAuthor(followedAuthor)
        }

        fun onFavoriteChanged(favoriteRecord: FavoriteRecord) {
            favoritesFragment?.onDeleteFavorite(favoriteRecord)
        }

        fun onUserListItemChanged(count: Int, userListItem: ListItemModel) {
            favoritesFragment?.onDeleteRecordFromList(count, userListItem)
        }

        fun unfollowAllAuthors() {
            jalroDexFragment?.removeAllAuthors()
        }

        fun refreshFavorites() {
            favoritesFragment?.refreshFavorites()
        }

        fun onUserListUpdated(userList: UserListsUi) {
            favoritesFragment?.onRemoveList(userList)
        }
    }

    /**
     * Called from both tab fragments' detail callbacks and from updateUi for an id taken from the
     * arguments.
     */
    fun openList(listId: Int) {
        // -1 opens the favorites panel, -2 the followed authors panel
        when (listId) {
            -1 -> observeMyLists()
            -2 -> observeAuthors()
            else -> showListDetail(listId)
        }
    }

    /**
     * Panel callbacks are routed through pagerAdapter so that changes made in the favorites panel
     * update the own-lists tab.
     */
    private fun observeMyLists() {
        FavoritesFragment.newInstance().apply {
            favoritesFragment = this
            setOnRetry { pagerAdapter?.refreshFavorites() }
            onSearchResult = ::navigateToSearchResult
            setOnItemSelected { pagerAdapter?.onFavoriteChanged(it) }
        }.run secondary@{
            showSecondaryFragment(this, FavoritesFragment::class.java.name)
        }
    }

    /**
     * Each panel callback is forwarded through pagerAdapter to the stored followed tab.
     */
    private fun observeAuthors() {
        JalroDexDetailFragment.create().apply {
            jalroDexFragment = this
            setOnDetailSelected { pagerAdapter?.onAuthorUnfollowed(it) }
            setOnSearchResult(::navigateToSearchResult)
            setOnAuthorOpened { pagerAdapter?.onAuthorFollowed(it) }
            setOnUnfollowDone {
                // Koin's inject is a lazy delegate declared inside the callback, so the tracker is
                // looked up when the callback runs, not when the panel is built.
                val analyticsTracker: AnalyticsTracker by this@UserListsFragment.inject()
                analyticsTracker.trackEvent("EVENT_AUTHORS_LIST_UNFOLLOW_ALL")
                pagerAdapter?.unfollowAllAuthors()
            }
        }.run secondary@{
            showSecondaryFragment(
                this,
                JalroDexDetailFragment::class.java.name
            )
        }
    }

    /**
     * Only the SearchResultUi and the origin are passed; the term and the second argument stay
     * null.
     */
    private fun navigateToSearchResult(searchResultUi: SearchResultUi) {
        findNavController().navigate(
            UserListsFragmentDirections.actionToSearchResult(
                null,
                null,
                searchResultUi,
                UserListsFragment.javaClass.name
            )
        )
    }

    /**
     * @param fragment Second panel Fragment
     */
    private fun showSecondaryFragment(fragment: Fragment?, tag: String?) {
        // For the first panel, the main frame is hidden; otherwise the current top panel is hidden
        // from accessibility services so only the new panel on top is read.
        if (!isSecondaryPanelVisible) {
            setMainContainerVisible(true)
        } else {
            childFragmentManager.findFragmentById(R.id.secondary_framelayout)!!.requireView()
                .importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
        // add rather than replace keeps earlier panels underneath, and each panel gets its own
        // back stack entry named by its tag, which handleBackPressed later pops.
        childFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_in_right, R.anim.slide_out_right,
            R.anim.slide_in_right, R.anim.slide_out_right
        ).add(R.id.secondary_framelayout, fragment!!, tag)
            .addToBackStack(tag).commit()
        // Runs the transaction now, so isSecondaryPanelVisible and findFragmentById see the new
        // panel as soon as this returns.
        childFragmentManager.executePendingTransactions()
    }

    /**
     * Show List detail fragment (right panel)
     *
     * @param listId User list ID to show
     */
    private fun showListDetail(listId: Int) {
        detailFragment = UserListDetailFragment.newInstance(listId).apply {
            userListUpdatedListener = { pagerAdapter?.onUserListUpdated(it) }
            searchListener = ::navigateToSearchResult
            itemsSelectedListener = { i, favoriteRecord ->
                pagerAdapter?.onUserListItemChanged(i, favoriteRecord)
            }
            followToggledListener = { pagerAdapter?.onCreateList() }
        }
        // The id is appended to the class name, so list 42 gets the tag
        // "…UserListDetailFragment42" and distinct lists get distinct tags and back stack names.
        val tag = UserListDetailFragment::class.java.name + listId
        showSecondaryFragment(detailFragment, tag)
    }

    private fun showErrorView(errorView: View) {
        // Removing all children first keeps at most one error view in the container, and
        // bringToFront draws it above the list content.
        runOnUiThreadSafe {
            mainBinding.containerErrorView.removeAllViews()
            mainBinding.containerErrorView.addView(errorView)
            mainBinding.containerErrorView.visibility = View.VISIBLE
            mainBinding.containerErrorView.bringToFront()
        }
    }

    /**
     * true sets the main frame to GONE and hides its first child from accessibility; false shows
     * it, makes the child accessible again and reapplies the toolbar.
     */
    private fun setMainContainerVisible(isVisible: Boolean) {
        // Child 0 is the list root view added in onCreateView.
        val contentToHide = mainBinding.mainFrameLayout.getChildAt(0)
        contentToHide.importantForAccessibility =
            if (isVisible) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_YES
        mainBinding.mainFrameLayout.visibility = if (isVisible) View.GONE else View.VISIBLE
        if (!isVisible) {
            reapplyToolbar()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _rootView = binding.root
        // mainView survives view destruction as a field, so the main binding, the disconnection
        // view and the attachment of the list root happen only on the first creation.
        if (mainView == null) {
            mainBinding = FragmentMainItemBinding.inflate(inflater, container, false)
            mainView = mainBinding.root
            disconnectionView =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.view_disconnection, container, false)
            mainBinding.mainFrameLayout.addView(_rootView)
        }
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBar.toolbar)
        setupTabs()

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again with the next view; the Boolean that handleBackPressed returns is not used
        // here.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPressed()
                }
            }
        )
        refreshTitleState(
            getString(R.string.LISTS_FILTER_NAME),
            false
        )
        // Inflated afresh on every view creation with no parent; showErrorView attaches it to
        // containerErrorView.
        errorConnectionView =
            LayoutInflater.from(requireActivity())
                .inflate(R.layout.view_disconnection, null, false)
        return mainView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing and then setting the adapter leaves the pager bound to the same pagerAdapter
        // kept in the field, which setupTabs reuses.
        binding.viewPager.adapter = null
        binding.viewPager.adapter = pagerAdapter
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-checks the connection each time the fragment becomes visible again; the result comes
        // back through viewState.
        if (!hidden) {
            checkConnection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchWhenResumed suspends collection while the view is below RESUMED, so updateUi runs
        // only while the screen is resumed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.viewState.collect { event ->
                updateUi(event)
            }
        }
        // Swiping is disabled, so tabs change only through the TabLayoutMediator tabs.
        binding.viewPager.isUserInputEnabled = false
        // The pager neither saves nor restores its own state.
        binding.viewPager.isSaveEnabled = false
        checkConnection()
    }

    private fun checkConnection() {
        viewModel.checkedInternetConnection()
    }

    private fun navigateToSearch(searchOrigin: String?) {
        findNavController().navigate(
            UserListsFragmentDirections.actionToRecordNavGraph(
                searchOrigin,
                ScreenType.LISTS.typeRegister,
                null,
                null,
                false,
                false
            )
        )
    }

    private fun updateUi(event: Event<UserListsViewModel.ViewState>) {
        // getContentIfNotHandled yields the content only the first time, so a repeated delivery of
        // the same Event does nothing.
        event.getContentIfNotHandled()?.let {
            when (it) {
                UserListsViewModel.ViewState.Initial -> {
                }

                is UserListsViewModel.ViewState.Content<*> -> {
                    // A list id passed in the arguments is opened once a Content of true arrives;
                    // the arguments are cleared first so the same list is not opened again on a
                    // later event. An id of 0 or less is ignored.
                    if (it.data is Boolean && it.data && requireArguments().containsKey(
                            "key_arg_list_id"
                        )
                    ) {
                            val listId = requireArguments().getInt("key_arg_list_id", 0)
                            if (listId > 0) {
                                requireArguments().clear()
                                openList(listId)
                            }
                        }
                }

                is UserListsViewModel.ViewState.NoInternet -> {
                    // The error view is shown inside mainBinding's error container, above the list
                    // content.
                    showErrorView(errorConnectionView)
                }
            }
        }
    }

    /**
     * Back from Detail pane or Splitted screens
     * @return true if back has been handled
     */
    fun handleBackPressed(): Boolean {
        // With a panel open, back is handled in layers: the innermost split panel's own
        // navigation, then its child back stack, and then this fragment's panel stack.
        return if (isSecondaryPanelVisible) {
            var fragment =
                childFragmentManager.findFragmentById(R.id.secondary_framelayout)
            // Descends through nested SplitFragments that use the same container id; if panel P
            // holds split S1 and S1 holds a non-split X, the loop stops with fragment = S1.
            var childFragment = fragment!!.childFragmentManager
                .findFragmentById(R.id.secondary_framelayout)
            while (childFragment is SplitFragment) {
                fragment = childFragment
                childFragment = fragment.getChildFragmentManager()
                    .findFragmentById(R.id.secondary_framelayout)
            }
            // A BackNavigable panel gets the first chance, and its canGoBack result counts as
            // handled.
            var backHandled = if (fragment is BackNavigable) fragment.canGoBack() else false
            // More than one child fragment means the panel has its own inner stack to pop before
            // the panel itself closes.
            if (!backHandled && fragment!!.childFragmentManager.fragments.size > 1) {
                backHandled = fragment.childFragmentManager.popBackStackImmediate()
            }
            if (!backHandled) {
                // Pops the top panel; if another panel is now on top, it is told it is visible
                // again, otherwise the main frame is shown.
                backHandled = childFragmentManager.popBackStackImmediate()
                val lastPanelFragment =
                    childFragmentManager.findFragmentById(R.id.secondary_framelayout)
                if (lastPanelFragment != null && lastPanelFragment.isAdded) {
                    lastPanelFragment.onHiddenChanged(false)
                } else {
                    setMainContainerVisible(false)
                }
            }
            backHandled
        } else {
            // With no panel open, the main frame is hidden only if entries remain on the child
            // back stack, then navigation moves up and false is returned.
            val shouldGoBack = childFragmentManager.backStackEntryCount > 0
            setMainContainerVisible(shouldGoBack)
            findNavController().navigateUp()
            false
        }
    }

}
