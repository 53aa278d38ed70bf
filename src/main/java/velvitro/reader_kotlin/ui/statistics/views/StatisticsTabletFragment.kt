/*
 * Shows usage statistics on tablets by placing two child fragments in one container and giving
 * both the same list of resource-use statistics taken from the view model's state. The binding is
 * created in onCreateView and must exist before onViewCreated sets the toolbar, attaches the
 * children, starts collecting state and wires the click listeners. The selectedTab field is
 * written by the two listener callbacks and read on every tab click, so the last callback decides
 * which tab index later clicks send to onShareOptionSelected.
 */
package velvitro.reader_kotlin.ui.statistics.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.binding.StatisticsBinding
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.reading.ResourceUseStatistics
import statistics2.StatisticsShareFragment
import statistics2.StatisticsActionListener
import statistics2.StatisticsTotalFragment
import statistics2.StatisticsLatestUseFragment
import app.preferences.hide
import app.preferences.show

class StatisticsTabletFragment : StatisticsShareFragment(), StatisticsActionListener {

    /**
     * Returns the Koin-provided view model, the same instance this fragment collects state from.
     */
    override fun getStatisticsViewModel(): StatisticsViewModel {
        return viewModelHolder
    }

    override fun onCloseRequested() {
        // Closing the latest-use panel records tab 1 before switching, so later item clicks pass
        // tab 1 to onShareOptionSelected.
        selectedTab = 1
        onShareButtonClicked(1)
    }

    override fun onMoreClicked() {
        // Records tab 0, so after this callback item clicks pass 0 to onShareOptionSelected.
        selectedTab = 0
        onShareButtonClicked(0)
    }

    private lateinit var binding: StatisticsBinding

    override fun getBinding() = binding

    /**
     * Starts at 0 and is not written to the saved state, so after a recreation it is 0 until a
     * callback sets it.
     */
    private var selectedTab: Int = 0

    /**
     * Lazy holders keep one instance per fragment, so isAdded checks refer to the same objects
     * across calls. After a recreation they are the children that the manager restored.
     */
    private val statisticsFragmentHolder: StatisticsLatestUseFragment by lazy {
        childFragmentManager.findFragmentByTag("statistics_latest_use") as? StatisticsLatestUseFragment
            ?: StatisticsLatestUseFragment()
    }
    private val listFragmentHolder: StatisticsTotalFragment by lazy {
        childFragmentManager.findFragmentByTag("statistics_list") as? StatisticsTotalFragment
            ?: StatisticsTotalFragment()
    }


    /**
     * Koin resolves the view model lazily on first access, so the instance is created when it is
     * first used.
     */
    private val viewModelHolder: StatisticsViewModel by viewModel ()

    /**
     * The list fragment and the latest-use fragment both receive the same list.
     */
    fun showStatistics(statistics: List<ResourceUseStatistics>) {
        getStatisticsFragment().showLatestUse(statistics)
        getListFragment().showUsage(statistics)
    }

    private fun showEmptyState() {
        binding.statisticsEmpty.root.show()
    }

    private fun updateUI(state: StatisticsViewModel.StateUi) {
        // Error only hides the loader and does not show the empty view, while Idle shows the
        // loader.
        when (state) {
            StatisticsViewModel.StateUi.Error -> {
                binding.loadingView.hide()
            }
            StatisticsViewModel.StateUi.Idle -> {
                binding.loadingView.show()
            }
            is StatisticsViewModel.StateUi.Success -> {
                binding.loadingView.hide()
                // An empty result shows the empty view and does not pass anything to either child
                // fragment.
                if (state.items.isEmpty()) {
                    showEmptyState()
                } else {
                    showStatistics(state.items)
                    showAvailableResources(state.items)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StatisticsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.appBarLayout.toolbar)
        super.onViewCreated(view, savedInstanceState)
        attachFragments()

        // Collection is tied to the view lifecycle, so it pauses below STARTED and ends when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModelHolder.viewState.collect(::updateUI)
        }

        setupClickListeners()
    }


    // Both child fragments share the same container; each is added only once.
    private fun attachFragments() {
        // Listeners are set on every view creation, including for restored children, so their
        // callbacks reach this instance.
        statisticsFragmentHolder.setListener(this)
        listFragmentHolder.setListener(this)
        childFragmentManager.beginTransaction()
            .also { transaction ->
                if (!statisticsFragmentHolder.isAdded) {
                    transaction.add(R.id.flMain, statisticsFragmentHolder, "statistics_latest_use")
                }
                if (!listFragmentHolder.isAdded) {
                    transaction.add(R.id.flMain, listFragmentHolder, "statistics_list")
                }
            }.commit()
    }

    private fun setupClickListeners() {
        binding.widgetStatistics.run {
            // Five widget views and the background share one handler, and the clicked view's id
            // tells them apart.
            listOf(
                this.statisticsAll,
                this.statisticsAudio,
                this.statisticsEbook,
                this.statisticsScorm,
                this.statisticsVideo,
                binding.backgroundStatistics
            )
        }.forEach { view ->
            view.setOnClickListener(::onTabClick)
        }
    }

    private fun onTabClick(view: View) {
        // For example, after onCloseRequested a click on statisticsAudio passes that view's id
        // together with tab 1.
        onShareOptionSelected(view.id, selectedTab)
    }


    private fun getStatisticsFragment(): StatisticsLatestUseFragment {
        return statisticsFragmentHolder
    }


    private fun getListFragment(): StatisticsTotalFragment {
        return listFragmentHolder
    }

    companion object

}
