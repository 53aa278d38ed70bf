/*
 * Opens a loan record through OpenResourceManager when a navigation pair carries one. It uses a
 * Koin-provided AnalyticsTracker and passes the pair's Boolean as the last openRecord argument.
 */
package velvitro.reader_kotlin.ui.main

import analytics3.AnalyticsTracker
import kotlinx.coroutines.flow.FlowCollector
import app.quanerel.LoanRecord
import org.koin.android.ext.android.get
import app.openresource.OpenResourceManager

class NavigationEventCollector(private val activity: MainActivity) : FlowCollector<Pair<LoanRecord?, Boolean>?> {
	override suspend fun emit(value: Pair<LoanRecord?, Boolean>?) = handleNavigationEvent(value)

	private suspend fun handleNavigationEvent(pair: Pair<LoanRecord?, Boolean>?) {
		// A null pair or null loan does nothing, and navigationStateDone is not called.
		pair?.first?.let { loan ->
			OpenResourceManager(activity, activity.get<AnalyticsTracker>()).openRecord(loan, false, pair.second)
			activity.mediaPlayerViewModel.navigationStateDone()
		}
	}
}
