/*
 * Shows statistics in a two-tab pager driven by the view model's state flow, and sends share
 * requests to the base class's share handlers. onCreateView inflates the binding and installs its
 * toolbar as the action bar. onViewCreated then builds the pager, starts collecting states and
 * wires the click listeners, so every later step needs the binding that onCreateView sets. The
 * base class reaches the binding and view model through the two getter overrides.
 */
package velvitro.reader_kotlin.ui.statistics.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import es.velvitro.digcomp.R
import app.ui.binding.StatisticsBinding
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import statistics.adapters.StatisticsPagerAdapter
import statistics2.StatisticsShareFragment
import app.preferences.hide
import app.preferences.show

class StatisticsFragment : StatisticsShareFragment() {

    private val viewModelInstance: StatisticsViewModel by viewModel()
    private lateinit var binding: StatisticsBinding
    private lateinit var adapter: StatisticsPagerAdapter

    private fun setupTabs() {
        // The mediator looks titles up by page position, so the adapter's page count must not
        // exceed the size of this list.
        val tabsTitle = listOf(R.string.STATS_TITLE_LAST_USAGE, R.string.STRING_STATISTICS_LABEL_TOTAL)
        adapter = StatisticsPagerAdapter(this)
        binding.viewPager?.apply {
            offscreenPageLimit = 1
            adapter = this@StatisticsFragment.adapter
        }
        // Attaching links tab taps with pager swipes and creates one tab for each adapter page.
        TabLayoutMediator(binding.tabLayout!!, binding.viewPager!!) { tab, position ->
            tab.text = getString(tabsTitle[position])
        }.attach()
    }

    private fun showEmptyState() = with(binding.statisticsEmpty.root) { show() }

    private fun updateUI(state: StatisticsViewModel.StateUi) {
        with(binding.loadingView) {
            // Idle shows the loading view and every other state hides it. Error changes nothing
            // else on screen.
            when (state) {
                StatisticsViewModel.StateUi.Error -> hide()
                StatisticsViewModel.StateUi.Idle -> show()
                is StatisticsViewModel.StateUi.Success -> {
                    hide()
                    // An empty list shows the empty-state view and never reaches the adapter.
                    if (state.items.isEmpty()) showEmptyState()
                    else {
                        adapter.submitStatistics(state.items)
                        showAvailableResources(state.items)
                    }
                }
            }

        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.statistics_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment's container adds the returned root itself.
        binding = StatisticsBinding.inflate(inflater, container, false)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBarLayout.toolbar)
        return binding.root
    }

    override fun getBinding() = binding

    override fun getStatisticsViewModel() = viewModelInstance

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_shared) {
            // A null pager falls back to tab 0, the first tab.
            val currentTab = binding.viewPager?.currentItem ?: 0
            onShareButtonClicked(currentTab)
            true
        } else {
            false
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
        // The collection pauses while the view is below STARTED and ends with the view lifecycle,
        // so updateUI only touches live views.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModelInstance.viewState.collect { updateUI(it) }
        }
        setupClickListeners()
    }

    /**
     * All six views share one handler. The clicked view's id tells the base class which option was
     * chosen, along with the current tab.
     */
    private fun setupClickListeners() = with(binding) {
        listOf(
            widgetStatistics.statisticsAll,
            widgetStatistics.statisticsAudio,
            widgetStatistics.statisticsEbook,
            widgetStatistics.statisticsScorm,
            widgetStatistics.statisticsVideo,
            backgroundStatistics
        ).forEach { view ->
            view.setOnClickListener {
                val currentTab = viewPager?.currentItem ?: 0
                onShareOptionSelected(it.id, currentTab)
            }
        }
    }

    companion object
}
