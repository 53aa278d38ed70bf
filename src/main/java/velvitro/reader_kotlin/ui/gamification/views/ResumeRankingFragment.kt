/*
 * Shows the user's monthly and global ranking summary in two frames and sends taps on them to an
 * info screen, a ranking detail screen or a points screen. onCreateView inflates the binding,
 * starts collecting the view model's viewState to toggle the loading view, and binds six
 * view-model values into the two frames. The ranking is loaded once the view is created and again
 * each time the fragment becomes visible after being hidden. Every click listener logs an
 * analytics event before it navigates.
 */
package velvitro.reader_kotlin.ui.gamification.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import analytics3.AnalyticsTracker

import app.userlists.BaseFragment

import app.common.bindGlobalFrameCurrentPosition
import app.common.bindGlobalFrameScore
import app.common.bindGlobalFrameTotalUsers
import app.common.bindMonthFrameCurrentPosition
import app.common.bindMonthFrameScore
import app.common.bindMonthFrameTotalUsers

import app.ui.binding.ResumeRankingBinding

import velvitro.reader_kotlin.ui.gamification.model.RankingUI
import velvitro.reader_kotlin.ui.gamification.viewmodels.ResumeRankingViewModel

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResumeRankingFragment : BaseFragment(false) {

    private val viewModel: ResumeRankingViewModel by viewModel()
    /**
     * Assigned in onCreateView, so setupClickListeners and render must only run after it; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ResumeRankingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ResumeRankingBinding.inflate(inflater, container, false)
        
        // Tied to the view lifecycle: collection pauses below STARTED and stops when the view is
        // destroyed, so render only touches a live binding.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { render(it) }
        }

        // Month values go to frameRankingMonth and general values to frameRankingGlobal; both
        // frames use the same position, total-users and score trio.
        bindMonthFrameCurrentPosition(binding.frameRankingMonth, viewModel.monthPositionMe)
        bindMonthFrameTotalUsers(binding.frameRankingMonth, viewModel.monthTotalUsers)
        bindMonthFrameScore(binding.frameRankingMonth, viewModel.monthScore)
        bindGlobalFrameCurrentPosition(binding.frameRankingGlobal, viewModel.generalPositionMe)
        bindGlobalFrameTotalUsers(binding.frameRankingGlobal, viewModel.generalTotalUsers)
        bindGlobalFrameScore(binding.frameRankingGlobal, viewModel.generalScore)

        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again after being hidden does not pass through onViewCreated again, so
        // the ranking is reloaded here when hidden turns false.
        if(!hidden) {
            viewModel.loadResumeRanking()
        }
    }

    //region CALLBACKS

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initial load; together with onHiddenChanged this can request the ranking more than once
        // over the fragment's life.
        viewModel.loadResumeRanking()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // Resolved once from Koin and captured by all six click lambdas below.
        val analytics: AnalyticsTracker = get()
        with(binding.frameRankingMonth) { //MONTH GENERAL
            setOnClickMoreInformation {
                analytics.trackEvent("EVENT_MONTH_RANK_INFO")
                openMoreInformation()
            }
        }
        with(binding.frameRankingGlobal) { //GLOBAL
            setOnClickMoreInformation {
                analytics.trackEvent("EVENT_GLOBAL_RANK_INFO")
                openMoreInformation()
            }
        }
        // Each frame receives three listeners (more information, detail and score details), set in
        // separate with blocks.
        with(binding.frameRankingMonth) { //MONTH GENERAL
            setOnClickDetail {
                analytics.trackEvent("EVENT_ACCESS_MONTHLY_TOP_TEN_BY_PLATFORM")
                // The month call leaves isGlobal at its default of false, while the global call
                // passes true.
                navigateToRankingDetail(viewModel.monthRankingCenter, viewModel.monthRankingPlatform)
            }
        }
        with(binding.frameRankingGlobal) { //GLOBAL
            setOnClickDetail {
                analytics.trackEvent("EVENT_ACCESS_GLOBAL_TOP_TEN_BY_PLATFORM")
                navigateToRankingDetail(viewModel.globalRankingCenter, viewModel.globalRankingPlatform, true)
            }
        }
        with(binding.frameRankingMonth) { //MONTH GENERAL
            setOnClickScoreDetails {
                analytics.trackEvent("EVENT_ACCESS_MONTHLY_POINTS")
                // false asks the points screen for monthly points and true for global points.
                navigateToPoints(false)
            }
        }
        with(binding.frameRankingGlobal) { //GLOBAL
            setOnClickScoreDetails {
                analytics.trackEvent("EVENT_ACCESS_GLOBAL_POINTS")
                navigateToPoints(true)
            }
        }
    }

    //endregion CALLBACKS

    //region NAVIGATION

    private fun openMoreInformation() {
        startActivity(Intent(requireContext(), PointsMoreInformationActivity::class.java))
    }

    /**
     * Both rankings and the flag travel as navigation arguments of the toRankings action.
     */
    private fun navigateToRankingDetail(centerRanking: RankingUI, platformRanking: RankingUI, isGlobal: Boolean = false) {
        findNavController().navigate(
            GamificationFragmentDirections.toRankings(
                centerRanking,
                platformRanking,
                isGlobal
            )
        )
    }

    private fun navigateToPoints(isGlobal: Boolean) {
        findNavController().navigate(GamificationFragmentDirections.toScoreDetails(isGlobal))
    }

    //endregion NAVIGATION

    private fun render(viewData: ResumeRankingViewModel.ViewState) {

        fun actionOnLoading(){
            binding.loadingView.visibility = View.VISIBLE
        }

        fun actionOnSuccess() {
            binding.loadingView.visibility = View.GONE
        }

        // Only Loading shows the loading view; Success, Error and Idle all hide it, so an error
        // state looks the same as a success state here.
        when (viewData) {
            ResumeRankingViewModel.ViewState.Loading -> { actionOnLoading() }
            ResumeRankingViewModel.ViewState.Success -> { actionOnSuccess() }
            ResumeRankingViewModel.ViewState.Error -> { actionOnSuccess() }
            ResumeRankingViewModel.ViewState.Idle -> { actionOnSuccess() }
        }
    }

    companion object {
        fun newInstance() = ResumeRankingFragment()
    }
}
