/*
 * Shows a list of badges whose adapter lives in BadgesViewModel, and toggles loading and offline
 * overlays from the view model's state stream. onCreateView inflates the binding and attaches the
 * adapter. onViewCreated starts collecting viewState before asking the view model to loadData, and
 * each emitted state goes through updateUi. onDestroyView detaches the adapter so the view model's
 * adapter does not keep the destroyed list attached.
 */
package velvitro.reader_kotlin.ui.gamification.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.userlists.BaseFragment
import androidx.recyclerview.widget.LinearLayoutManager as CarouselLayoutManager
import app.ui.binding.BadgesBinding
import app.decoration.DividerDecoration
import es.velvitro.digcomp.R
import velvitro.reader_kotlin.ui.gamification.viewmodels.BadgesViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class BadgesFragment : BaseFragment(false) {

    /**
     * Resolved through Koin as a view model, so it survives view recreation along with the adapter
     * it owns.
     */
    private val viewModel: BadgesViewModel by viewModel()

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BadgesBinding

    companion object {
        fun newInstance(): BadgesFragment = BadgesFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = BadgesBinding.inflate(inflater, container, false)
        binding.badgesList.adapter = viewModel.adapter
        setupRecyclerView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the view lifecycle, so collection pauses below STARTED and is cancelled when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect(::updateUi)
        }
        viewModel.loadData()
    }

    override fun onDestroyView() {
        binding.badgesList.adapter = null
        super.onDestroyView()
    }

    private fun updateUi(state: BadgesViewModel.ViewState) {
        // Each branch sets both overlays explicitly so an overlay from a previous state never
        // lingers; no state hides or shows the list itself.
        when (state) {
            is BadgesViewModel.ViewState.Error -> {
                binding.disconnectionView.root.visibility = View.GONE
                binding.loadingView.visibility = View.GONE
                showErrorResId(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
            BadgesViewModel.ViewState.Loading -> {
                binding.loadingView.visibility = View.VISIBLE
                binding.disconnectionView.root.visibility = View.GONE
            }
            BadgesViewModel.ViewState.Loaded -> {
                binding.loadingView.visibility = View.GONE
                binding.disconnectionView.root.visibility = View.GONE
            }
            BadgesViewModel.ViewState.Offline -> {
                binding.loadingView.visibility = View.GONE
                binding.disconnectionView.root.visibility = View.VISIBLE
            }
        }
    }

    private fun setupRecyclerView() {
        binding.badgesList.layoutManager = CarouselLayoutManager(requireContext())
        binding.badgesList.addItemDecoration(DividerDecoration(requireContext()))
    }

}
