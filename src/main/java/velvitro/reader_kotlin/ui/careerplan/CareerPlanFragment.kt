/*
 * Shows a screen of career plans as a ViewPager2 with at most two tabs, one for the active plan
 * and one for completed plans. onCreateView builds the adapter and pager and starts two collectors
 * on the view lifecycle: one turns each CareerPlanState into tab changes, skeleton visibility and
 * a title, the other turns navigation events into navigate calls. TabLayoutMediator takes tab
 * labels from the adapter's titles list, which stays parallel to its fragments list. A skeleton
 * covers the pager until a state arrives that is not loading.
 */
package velvitro.reader_kotlin.ui.careerplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.common.setVisibleOrHiddenDefaulted
import app.config.AccountType
import app.preferences.createSkeletonLayout
import app.ui.binding.CareerPlanBinding
import app.userlists.BaseFragment
import util.AppUtils
import analytics3.AnalyticsTracker
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.FlowCollector
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CareerPlanFragment :
    BaseFragment() {

    private lateinit var binding: CareerPlanBinding
    
    /**
     * Assigned in onCreateView; the collectors reach it only with safe calls.
     */
    private var skeletonScreen: Skeleton? = null

    /**
     * Activity-scoped through Koin, so this fragment shares the instance with anything else in the
     * same activity that asks for it.
     */
    private val viewModel: CareerPlanViewModel by activityViewModel()

    private val analyticsTracker: AnalyticsTracker by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CareerPlanBinding.inflate(inflater)

        val rootView = binding.root

        val viewPager = binding.viewPager
        val tabLayout = binding.tabLayout

        val pagerAdapter = CareerPlanPagerAdapter(this)

        // Both collectors run on the view lifecycle while it is at least STARTED, so they stop
        // with the view and never touch a destroyed binding.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.careerPlanState.collect(CareerPlanStateCollector(pagerAdapter, viewPager, tabLayout))
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.navigationState.collect(NavigationEventCollector())
        }

        // The adapter must be set before TabLayoutMediator.attach, which fails on a pager without
        // an adapter.
        viewPager.adapter = pagerAdapter

        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(pagerAdapter, tab, position)
        }.attach()

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Events are chosen by page position; positions other than 0 and 1 log nothing.
                when(position) {
                    0 -> {
                        analyticsTracker.trackEvent("EVENT_CAREER_PLANS_ACTIVE")
                    }
                    1 -> {
                        analyticsTracker.trackEvent("EVENT_CAREER_PLANS_HISTORY")
                    }
                }
                super.onPageSelected(position)
            }
        })

        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBarLayout.toolbar)
        // The skeleton layout is drawn once (count 1) over the pager until showOriginal is called.
        skeletonScreen = viewPager.applySkeleton(
            R.layout.fragment_current_career_plan_skeleton,
            1,
            createSkeletonLayout(requireContext())
        )

        return rootView
    }

    /**
     *  Sets the title of the given [tab] from the [adapter].
     */
    private fun configureTab(adapter: CareerPlanPagerAdapter, tab: TabLayout.Tab, position: Int) {
        tab.text = adapter.getTabTitle(position)
    }

    private inner class NavigationEventCollector : FlowCollector<CareerPlanViewModel.NavigationState> {
        override suspend fun emit(value: CareerPlanViewModel.NavigationState) {
            // Each handled branch calls onNavigationDone after navigating, and the else branch
            // ignores any other event.
            when(val navigationEvent = value.navigation) {
                is CareerPlanViewModel.CareerPlanNavigationEvent.RecordEvent -> {
                    analyticsTracker.trackEvent("EVENT_CAREER_PLANS_GO_TO_CONTENT")
                    findNavController().navigate(
                        CareerPlanFragmentDirections.actionToRecordNavGraph(
                            navigationEvent.record.id
                        )
                    )
                    viewModel.onNavigationDone()
                }
                is CareerPlanViewModel.CareerPlanNavigationEvent.LevelEvent -> {
                    findNavController().navigate(
                        CareerPlanFragmentDirections.actionToCareerPlanLessonList(
                            navigationEvent.skillIndex,
                            navigationEvent.levelIndex
                        )
                    )
                    viewModel.onNavigationDone()
                }
                is CareerPlanViewModel.CareerPlanNavigationEvent.OptionalRecordsEvent -> {
                    // Only the record ids are given to the search result destination; the three
                    // leading arguments are null.
                    findNavController().navigate(
                        CareerPlanFragmentDirections.actionToSearchResult(
                            null, null, null,
                            navigationEvent.recordIds
                        )
                    )
                    viewModel.onNavigationDone()
                }
                else -> {}
            }
        }
    }

    /**
     *  This class is responsible for updating the UI based on the input from the [viewModel].
     *
     *  This class will update the [adapter], configure the [binding] appropriately and update
     *  the title.
     */
    private inner class CareerPlanStateCollector(
        private val adapter: CareerPlanPagerAdapter,
        private val pager: ViewPager2,
        private val tabLayout: TabLayout
    ) : FlowCollector<CareerPlanViewModel.CareerPlanState> {
        /**
         * While loading, the skeleton and its optional gradient are shown; otherwise the adapter's
         * tabs are reconciled with the state, and the title is set in both cases.
         */
        override suspend fun emit(value: CareerPlanViewModel.CareerPlanState) {

            if (value.loading.not()) {
                // changes records whether the tab list changed, so notifyDataSetChanged runs only
                // when needed.
                var changes = if (value.currentCareerPlan != null) {
                    // active tabs is needed
                    adapter.addActiveTab()
                }else {
                    // active tab not needed
                    adapter.removeActiveTab()
                }

                // addCompletedTab sits left of the OR so it always runs; with changes first, a
                // true value would skip adding the tab. No branch ever removes the completed tab.
                if (value.completedCareerPlans.isNotEmpty()) {
                    // completed tab needed
                    changes = adapter.addCompletedTab() || changes
                }

                // Swiping is off for exactly one page. Example: a current plan and two completed
                // plans give two pages, swiping on and tabs shown; if the current plan later
                // becomes null, the active tab is removed, one page remains, swiping goes off and
                // the tabs hide.
                pager.isUserInputEnabled = adapter.itemCount != 1
                tabLayout.setVisibleOrHiddenDefaulted(
                    value.completedCareerPlans.isNotEmpty() && value.currentCareerPlan != null
                )

                if (changes) {
                    adapter.notifyDataSetChanged()
                }

                // showOriginal is called only while the skeleton is actually showing.
                if (skeletonScreen?.isSkeleton() == true) skeletonScreen?.showOriginal()
                binding.skeletonGradient.setVisibleOrHiddenDefaulted(false)
            }else {
                skeletonScreen?.showSkeleton()
                binding.skeletonGradient.setVisibleOrHiddenDefaulted(resources.getBoolean(R.bool.show_skeleton_gradient))
            }

            // Corporate, school and academic accounts get their own titles; every other type uses
            // the default.
            val title = when(value.customerType) {
                AccountType.CORPORATE -> {
                    getString(R.string.CAREER_PLANS_TITLE_CORPORATE)
                }
                AccountType.SCHOOL -> {
                    getString(R.string.CAREER_PLANS_TITLE_SCHOOL)
                }
                AccountType.ACADEMIC -> {
                    getString(R.string.CAREER_PLANS_TITLE_ACADEMIC)
                }
                else -> {
                    getString(R.string.CAREER_PLANS_TITLE)
                }
            }
            updateTitle(title)
        }
    }

    /**
     * Keeps its own fragment instances and titles in two lists that share indices. Item ids depend
     * on the tab type, not the position, so the pager can match fragments after the active tab is
     * removed or added.
     */
    inner class CareerPlanPagerAdapter(fa: androidx.fragment.app.Fragment) : FragmentStateAdapter(fa) {

        private val fragments = mutableListOf<androidx.fragment.app.Fragment>()
        private val titles = mutableListOf<String>()

        fun getTabTitle(position: Int): CharSequence = titles[position]

        /**
         * Adds nothing if an active tab exists and returns whether it added one. Tablets get the
         * tablet fragment. If the completed tab was added first, the active tab ends up at index
         * 1.
         */
        fun addActiveTab(): Boolean {
            return if (fragments.any { it.isActiveTab() }) false
            else {
                fragments.add(
                    if (AppUtils.isTablet()) CurrentCareerPlanFragmentTablet() else CurrentCareerPlanFragment()
                )
                titles.add(getString(R.string.CAREER_PLANS_ACTIVES_TAB))
                true
            }
        }

        fun addCompletedTab(): Boolean {
            return if (fragments.any { it is CompletedCareerPlanFragment }) false
            else {
                fragments.add(CompletedCareerPlanFragment())
                titles.add(getString(R.string.CAREER_PLANS_COMPLETED_TAB))
                true
            }
        }

        /**
         * Removes the fragment and its title at the same index to keep the lists aligned, and
         * reports the removal to the pager itself.
         */
        fun removeActiveTab(): Boolean {
            if (fragments.isEmpty()) return false
            val index = fragments.indexOfFirst { it.isActiveTab() }
            if (index != -1) {
                fragments.removeAt(index)
                titles.removeAt(index)
                notifyItemRemoved(index)
                return true
            }
            return false
        }

        private fun Fragment.isActiveTab(): Boolean {
            return this is CurrentCareerPlanFragment || this is CurrentCareerPlanFragmentTablet
        }

        override fun getItemCount(): Int = fragments.size

        /**
         * Active tab id 0, completed tab id 1; for example, after the active tab is removed, the
         * completed tab at position 0 keeps id 1.
         */
        override fun getItemId(position: Int): Long = if (fragments[position].isActiveTab()) 0L else 1L

        /**
         * Kept consistent with getItemId so the pager can tell which of its fragments still exist.
         */
        override fun containsItem(itemId: Long): Boolean =
            fragments.any { (if (it.isActiveTab()) 0L else 1L) == itemId }

        /**
         * Returns the stored instance instead of creating a new one.
         */
        override fun createFragment(position: Int): androidx.fragment.app.Fragment {
            return fragments[position]
        }
    }
}
