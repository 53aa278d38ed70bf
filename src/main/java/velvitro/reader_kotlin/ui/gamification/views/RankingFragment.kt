/*
 * Shows one ranking in a vertical list whose adapter is held by RankingViewModel. newInstance
 * stores the RankingUI under the "ranking" argument, and onViewCreated reads it back and passes it
 * to loadData. onDestroyView detaches the adapter.
 */
package velvitro.reader_kotlin.ui.gamification.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.userlists.BaseFragment
import app.ui.binding.FragmentRankingBinding
import velvitro.reader_kotlin.ui.gamification.model.RankingUI
import velvitro.reader_kotlin.ui.gamification.viewmodels.RankingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RankingFragment : BaseFragment(false) {

    private val viewModel: RankingViewModel by viewModel()

    private var rootView: View? = null

    private lateinit var binding: FragmentRankingBinding

    companion object {

        fun newInstance(rankingUI: RankingUI): RankingFragment {
            val fragment = RankingFragment()

            val args = Bundle()
            // The key must match the one read in onViewCreated; creating the fragment with its
            // bare constructor leaves this argument absent.
            args.putParcelable("ranking", rankingUI)

            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRankingBinding.inflate(inflater, container, false)
        rootView = binding.root

        binding.recyclerView.adapter = viewModel.adapter
        setupRecyclerView()
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no argument, the view model is never asked to load, so the list shows whatever the
        // adapter already holds.
        arguments?.getParcelable<RankingUI>("ranking")?.let {
            viewModel.loadData(it)
        }
    }

    override fun onDestroyView() {
        // The adapter lives in the view model and outlives this view, so it is detached before the
        // view goes away.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }
}
