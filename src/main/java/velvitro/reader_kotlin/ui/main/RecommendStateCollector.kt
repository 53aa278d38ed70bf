/*
 * Reacts to recommend state by showing the recommend dialog and by starting the app share for
 * recommendation.
 */
package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.ui.recommend.viewmodels.RecommendViewModel
import recommend.RecommendDialogFragment

class RecommendStateCollector(private val activity: MainActivity) : FlowCollector<RecommendViewModel.RecommendState> {
	override suspend fun emit(value: RecommendViewModel.RecommendState) = handleRecommendState(value)

	private suspend fun handleRecommendState(state: RecommendViewModel.RecommendState) {
		// The two flags are independent, so a single emission can both show the dialog and start
		// sharing. The dialog is tagged with its simple class name.
		if (state.showRecommend) {
			RecommendDialogFragment.newInstance().show(activity.supportFragmentManager, RecommendDialogFragment::class.simpleName)
		}

		if (state.shareApp) {
			activity.shareAppForRecommend()
		}
	}
}
