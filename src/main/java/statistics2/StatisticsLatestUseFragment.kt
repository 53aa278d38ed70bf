/*
 * Fragment that shows the latest-used resources as a vertical list, using an adapter owned by a
 * Koin-injected view model. The host passes data in through showLatestUse and registers a
 * StatisticsActionListener, which is notified when the share icon is clicked.
 */
package statistics2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.reading.ResourceUseStatistics
import app.ui.binding.StatisticsLatestUseBinding
import app.userlists.BaseFragment
import velvitro.reader_kotlin.ui.statistics.viewmodels.StatisticsLatestUseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class StatisticsLatestUseFragment : BaseFragment() {

    private lateinit var binding: StatisticsLatestUseBinding

    private val viewModel by viewModel<StatisticsLatestUseViewModel>()

    private var listener: StatisticsActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = StatisticsLatestUseBinding.inflate(inflater, container, false)
        // The adapter belongs to the view model and so outlives this view. It is attached here,
        // and the layout manager is added afterwards in onViewCreated.
        binding.listLastUse.adapter = viewModel.adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCloseButton()
        setupRecyclerView()
    }

    override fun onDestroyView() {
        // Clearing the adapter detaches the destroyed list from the adapter, which the view model
        // keeps holding.
        binding.listLastUse.adapter = null
        super.onDestroyView()
    }

    /**
     * The rows shown come from the view model's adapter, the same one attached to listLastUse.
     */
    fun showLatestUse(list: List<ResourceUseStatistics>) {
        viewModel.loadLatestUse(list)
    }

    /**
     * Only one listener is kept, and a later call replaces it. Until one is set, clicks do
     * nothing.
     */
    fun setListener(listener: StatisticsActionListener) {
        this@StatisticsLatestUseFragment.listener = listener
    }

    /**
     * The icon is nullable in the binding, so if it is absent no handler is set. A click calls
     * onMoreClicked, not onCloseRequested.
     */
    private fun bindCloseButton() =
        binding.shareLastUseIcon?.setOnClickListener { listener?.onMoreClicked() }

    private fun setupRecyclerView() {
        binding.listLastUse.layoutManager = LinearLayoutManager(requireContext())
    }

    companion object Factory {
        fun newInstance(): StatisticsLatestUseFragment {
            return StatisticsLatestUseFragment()
        }
    }
}
