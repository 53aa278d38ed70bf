/*
 * Reacts to rate state by showing the rate dialog and by starting the rate share action.
 */
package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.ui.rate.viewmodels.RateViewModel
import rate.RateDialogFragment

class RateStateCollector(private val activity: MainActivity) : FlowCollector<RateViewModel.RateState> {
	override suspend fun emit(value: RateViewModel.RateState) = handleRateState(value)

	private suspend fun handleRateState(state: RateViewModel.RateState) {
		// The two flags are checked separately, so one emission can do both. The dialog's fragment
		// tag is its simple class name.
		if (state.showRate) {
			RateDialogFragment.newInstance().show(activity.supportFragmentManager, RateDialogFragment::class.simpleName)
		}

		if (state.rateApp) {
			activity.shareAppForRate()
		}
	}
}
