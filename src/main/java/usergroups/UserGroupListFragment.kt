/*
 * Shows user groups in a RecyclerView whose adapter belongs to the injected view model.
 * onCreateView inflates the binding, picks a two-column grid on tablets or a vertical list
 * otherwise, and collects the view model's state. onViewCreated then sets the empty text and admin
 * info from the is_managed_list argument. Callers push data through showGroups, which forwards it
 * to the view model after a delay, and the resulting state returns through updateUi to toggle the
 * loading, empty and list views.
 */
package usergroups

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.UserGroupListBinding
import app.userlists.BaseFragment
import util.AppUtils
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.usergroups.models.UserGroupUi
import velvitro.reader_kotlin.ui.usergroups.viewmodels.UserGroupsListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import decorations.SpacingItemDecoration
import app.preferences.hide
import app.preferences.show

/**
 * Lists the user groups that the user has joined or administers
 */
class UserGroupListFragment : BaseFragment() {

    /**
     * Set in onCreateView; onViewCreated and updateUi read it, and any read before then throws
     * because it is lateinit.
     */
    private lateinit var binding: UserGroupListBinding

    // Injected ViewModels

    private val viewModel: UserGroupsListViewModel by viewModel()

    companion object {

        private const val IS_MANAGED_LIST_ARG = "is_managed_list"

        // The flag goes into the arguments bundle so it survives fragment recreation;
        // onViewCreated reads it back, with false as the default.
        fun newInstance(isManaged: Boolean = false): UserGroupListFragment {
            val fragment = UserGroupListFragment()
            val args = Bundle()
            args.putBoolean(IS_MANAGED_LIST_ARG, isManaged)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = UserGroupListBinding.inflate(inflater, container, false)

        with(binding) {
            groupsRecyclerView.adapter = viewModel.groupListAdapter
            if (AppUtils.isTablet()) {
                // The span count 2 is passed to both the grid and the spacing decoration so the
                // gaps match the columns.
                groupsRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
                groupsRecyclerView.addItemDecoration(
                    SpacingItemDecoration(
                        resources.getDimensionPixelSize(R.dimen.tablet_list_spacing_groups),
                        2
                    )
                )
            } else {
                groupsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            }
        }



        // Observe ViewState

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emitted ViewState goes to updateUi; launchWhenStarted suspends collection while
            // the view is below STARTED.
            viewModel.viewState.collect(::updateUi)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments or a missing key both fall back to false, which gives the member-list
        // empty text and hides the admin info.
        val isManagedContent = arguments?.getBoolean(IS_MANAGED_LIST_ARG, false) ?: false
        if (isManagedContent) {
            with(binding) {
                groupsEmpty.emptyMessage.text = resources.getString(R.string.GROUPS_ADMIN_SECTION_EMPTY)
                adminInfo.show()
            }
        } else {
            with(binding) {
                groupsEmpty.emptyMessage.text = resources.getString(R.string.GROUPS_MEMBER_SECTION_EMPTY)
                adminInfo.hide()
            }
        }
    }

    fun showGroups(list: List<UserGroupUi>?, isThumbnailNeeded: Boolean = false) {
        // Hands the groups to the view model after a 100 ms delay
        Handler(Looper.getMainLooper()).postDelayed(
            {
                runOnUiThreadSafe {
                    // A null list and the thumbnail flag pass through untouched, so the view model
                    // alone decides the next state.
                    viewModel.setGroups(list, isThumbnailNeeded)
                }
            },
            100
        )
    }

    private fun updateUi(state: UserGroupsListViewModel.ViewState) {
        // The initial state is matched by equality and Content by type; any other state leaves the
        // views as they are.
        if (state == UserGroupsListViewModel.ViewState.ViewStateInitial) {
            // Shows the loading view
            binding.loadingView.show()
        } else if (state is UserGroupsListViewModel.ViewState.Content) {
            // Hides the loading view and shows the empty view when there is no data
            binding.loadingView.hide()
            // The recycler is hidden here and shown again in the non-empty branch once data
            // arrives after an empty state.
            if (state.emptyData) {
                binding.groupsEmpty.root.show()
                binding.groupsRecyclerView.hide()
            } else {
                binding.groupsEmpty.root.hide()
                binding.groupsRecyclerView.show()
            }
        }
    }
}
