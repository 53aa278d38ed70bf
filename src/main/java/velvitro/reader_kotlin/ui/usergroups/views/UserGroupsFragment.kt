/*
 * Shows the user's groups in a view pager with one or two pages, taking the groups from the
 * fragment arguments. onViewCreated hands the parsed groups to the view model, while onCreateView
 * has already started collecting its state for as long as the view is at least started. Each
 * Content state rebuilds the pager and its tabs and passes the groups to the adapter; Loading
 * draws nothing. Because binding is only set in onCreateView, rendering depends on that method
 * running before any state arrives.
 */
package velvitro.reader_kotlin.ui.usergroups.views

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.binding.UserGroupsBinding
import app.userlists.BaseFragment
import app.usergroups.view.UserGroupsPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupsUi
import velvitro.reader_kotlin.ui.usergroups.viewmodels.UserGroupsViewModel
import velvitro.reader_kotlin.ui.usergroups.viewmodels.UserGroupsViewModel.UiState
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.preferences.hide

class UserGroupsFragment : BaseFragment() {

    private lateinit var binding: UserGroupsBinding
    private lateinit var userGroupsViewPagerAdapter: UserGroupsPagerAdapter
    private val viewModel by viewModel<UserGroupsViewModel>()

    private fun configureTabs(showOwned: Boolean) {
        // Two pages when the user owns groups, otherwise a single page without tabs
        val tabLength = if (showOwned) {
            2
        } else {
            binding.groupTabs.hide()
            1
        }

        // A new adapter replaces any earlier one each time content is rendered, so repeated
        // Content states rebuild the pages.
        userGroupsViewPagerAdapter = UserGroupsPagerAdapter(tabLength, childFragmentManager, lifecycle)
        binding.pager.adapter = userGroupsViewPagerAdapter
        // A limit of 2 keeps both pages alive when there are two.
        binding.pager.offscreenPageLimit = 2
        // The mediator titles each tab through bindTabTitle; it is attached only after the pager
        // has its adapter.
        TabLayoutMediator(binding.groupTabs, binding.pager) { tab, position ->
            bindTabTitle(tab, position)
        }.attach()
    }

    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        // getTabTitle yields a string resource id, which is resolved to text here.
        tab.text = resources.getString(userGroupsViewPagerAdapter.getTabTitle(position))
    }

    private fun updateUi(uiState: UiState) {
        // Only Content renders; Loading falls through to the empty branch.
        when (uiState) {
            is UiState.Content -> {
                runOnUiThreadSafe({ renderContent(uiState) })
            }

            else -> {
            }
        }
    }

    private fun renderContent(uiState: UiState.Content) {
        uiState.let {
            // Owned tabs appear only when ownedGroups is present and non-empty; if the groups or
            // ownedGroups are null, a single page is shown.
            configureTabs(uiState.getUserGroups()?.ownedGroups?.isNotEmpty() == true)
            userGroupsViewPagerAdapter.setUserGroups(it.getUserGroups())
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = UserGroupsBinding.inflate(inflater, container, false)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBar.toolbar)
        updateTitle(title = getString(R.string.GROUPS_SECTION_TITLE))
        // Collection pauses below STARTED; because a StateFlow replays its current value, the
        // latest state is rendered again when collection resumes.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { updateUi(it) }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // API 33 and later use the typed getParcelable overload, while older versions use the
        // deprecated one.
        val userGroups = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getParcelable(
            EXTRA_USER_GROUPS, UserGroupsUi::class.java) else arguments?.getParcelable<UserGroupsUi>(EXTRA_USER_GROUPS)
        // The !! throws if the arguments lack EXTRA_USER_GROUPS, so callers must always supply it.
        viewModel.setUserGroups(userGroups!!)
    }

    companion object {
        /**
         * Arguments key under which the caller stores the UserGroupsUi parcelable.
         */
        const val EXTRA_USER_GROUPS = "extra_user_groups"
    }
}
