/*
 * Hosts the challenges screen: a toolbar, a tab bar and a ViewPager2 covered by a skeleton
 * placeholder until the view model's state finishes loading. Each non-loading state decides from
 * its sections whether there is a second, history page. It then shows or hides the tabs to match
 * and builds a fresh pager adapter and tab mediator. The adapter creates the active and history
 * child fragments from the state current when each is first asked for, and keeps them for the rest
 * of that adapter's life.
 */
package velvitro.reader_kotlin.ui.challenges.views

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
import analytics3.AnalyticsTracker
import app.userlists.BaseFragment
import com.faltenreich.skeletonlayout.applySkeleton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.ChallengesMainBinding
import es.velvitro.digcomp.R
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel.ChallengeState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.faltenreich.skeletonlayout.Skeleton as ViewSkeleton
import app.preferences.createSkeletonLayout

class ChallengesFragment() : BaseFragment() {

    private lateinit var binding: ChallengesMainBinding

    private val viewModel: ChallengesMainViewModel by viewModel()

    private var skeleton: ViewSkeleton? = null

    /**
     * Read by the adapter's getItemCount, so it must be updated before setupTabLayout installs a
     * new adapter.
     */
    private var isMultiSection: Boolean = false

    private var pagerAdapter: ChallengesPagerAdapter? = null

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChallengesMainBinding.inflate(inflater, container, false)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBarLayout.toolbar)
        updateTitle(getString(R.string.CHALLENGES_SECTION_TITLE))
        skeleton = binding.viewPager.applySkeleton(
            R.layout.skill_challenge_skeleton,
            1,
            createSkeletonLayout(requireContext(), 16)
        )
        skeleton?.showSkeleton()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding is only assigned in onCreateView, so the check avoids an
        // UninitializedPropertyAccessException if no view was created; clearing the adapter drops
        // the pager's hold on it, and the adapter references this fragment.
        if (::binding.isInitialized) {
            binding.viewPager.adapter = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle(getString(R.string.CHALLENGES_SECTION_TITLE))
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 1 is the history page, which only exists when isMultiSection is true;
                // the tracker is looked up through inject inside the callback each time that page
                // is selected.
                if (position == 1) {
                    val analyticsTracker: AnalyticsTracker by inject()
                    analyticsTracker.trackEvent("EVENT_CHALLENGES_HISTORY")
                }
            }
        })

        // Collection is tied to the view lifecycle scope, so it stops when the view is torn down.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.challengeState.collect { state: ChallengeState ->
                if (state.isLoading) {
                    skeleton?.showSkeleton()
                } else {
                    skeleton?.showOriginal()
                    // Null or empty sections give a single page with the tabs hidden; three
                    // sections, for example, give two pages.
                    isMultiSection = state.sections?.isNotEmpty() == true
                    binding.tabLayout.setVisibleOrHiddenDefaulted(isMultiSection)
                    // Runs on every non-loading emission and replaces the adapter each time, so
                    // its cached child fragments start over from the current state.
                    setupTabLayout()
                }
            }
        }
    }

    private fun setupTabLayout() {
        val tabsTitle = listOf(
            R.string.CHALLENGES_ACTIVES_SECTION_TITLE,
            R.string.CHALLENGES_HISTORY_SECTION_TITLE
        )
        pagerAdapter = ChallengesPagerAdapter(this)
        binding.viewPager.adapter = pagerAdapter
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position ->
            bindTabTitle(tabsTitle, tab, position)
        }.attach()
    }

    private fun bindTabTitle(
        tabsTitle: List<Int>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // position comes from the mediator and stays below getItemCount, so it is at most 1 and
        // within the two titles.
        tab.text = getString(tabsTitle[position])
    }

    inner class ChallengesPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {

        /**
         * Kept per adapter so createFragment returns the same instance when the pager asks again
         * for a position.
         */
        private var activeFragment: ActiveChallengesFragment? = null
        private var historyFragment: HistoryChallengesFragment? = null

        override fun getItemCount(): Int {
            return if (isMultiSection) {
                2
            } else {
                1
            }
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    if (activeFragment == null) {
                        // The state is read once, at creation; later emissions reach the page only
                        // through a new adapter from setupTabLayout.
                        val state: ChallengeState = viewModel.challengeState.value
                        activeFragment = ActiveChallengesFragment.newInstance(
                            state.challengeIds,
                            state.filter,
                            state.status,
                            state.ownerName
                        )
                        // The callback is attached only when the instance is created here; it
                        // opens the details screen for the tapped card's id.
                        activeFragment?.adminDetailsCallback = { card ->
                            findNavController().navigate(
                                ChallengesMainFragmentDirections.actionToDetailsChallenges(
                                    card.id
                                )
                            )
                        }
                    }
                    activeFragment!!
                }

                1 -> {
                    if (historyFragment == null) {
                        val state: ChallengeState = viewModel.challengeState.value
                        historyFragment = HistoryChallengesFragment.newInstance(
                            state.sections
                        )
                    }
                    historyFragment!!
                }

                else -> {
                    // Not reached through the pager, since getItemCount never exceeds 2.
                    throw IllegalArgumentException("Invalid position")
                }
            }
        }
    }
}
