/*
 * Shows a paginated list of past challenges. A first batch passed through newInstance seeds
 * HistoryChallengesViewModel once in onCreate, and the adapter's end-of-list callback asks the
 * ViewModel for more. While the view exists, each emitted state toggles the loading view and hands
 * any non-empty list to the adapter, flagging whether it is the first page.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.challenges.adapters.AdminChallengesAdapter
import app.common.setVisibleOrHiddenDefaulted
import app.preferences.putParcelableList
import app.ui.binding.HistoryChallengesBinding
import app.userlists.BaseFragment
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HistoryChallengesFragment : BaseFragment(false) {

    private lateinit var binding: HistoryChallengesBinding
    private val viewModel: HistoryChallengesViewModel by viewModel()

    companion object {
        private const val HISTORY_LIST = "history_challenge_list"
        fun newInstance(historyList: List<AdminChallengesUI>): HistoryChallengesFragment = HistoryChallengesFragment()
            .apply {
                arguments = Bundle().apply {
                    putParcelableList(HISTORY_LIST, historyList)
                }
            }
    }

    private fun setupRecyclerView() {
        binding.run {
            challengesList.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@HistoryChallengesFragment.adapter
            }
        }
        adapter.loadMoreListener = {
            viewModel.onEndListReached()
        }
    }

    /**
     * Created with the fragment, not the view, so it outlives view recreation; setupRecyclerView
     * reattaches it to each new RecyclerView.
     */
    val adapter = AdminChallengesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the ViewModel is seeded once per fragment instance. With no
        // arguments it starts without a list, and a missing list key passes null.
        arguments?.run {
            viewModel.onViewCreated(
                getParcelableArrayList<AdminChallengesUI>(
                    HISTORY_LIST,
                )?.toMutableList()
            )
        } ?: viewModel.onViewCreated()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HistoryChallengesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.challengeState.collect {
                binding.loadingView.setVisibleOrHiddenDefaulted(it.loading)
                // Null or empty lists leave the adapter untouched; currentPage == 1 tells
                // addChallenges that the batch is the first page.
                if (!it.historyListAdminChallenges.isNullOrEmpty())
                    adapter.addChallenges(it.historyListAdminChallenges, it.currentPage == 1)
            }
        }
    }
}
