/*
 * Collects hold lists, keeps only holds whose status string equals WAITING, stores them as the
 * view model's listHolds, then reloads history data with retry.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

import app.holds.model.HoldStatus
import app.library.model.Hold
import kotlinx.coroutines.flow.FlowCollector

class WaitingHoldsCollector(
    private val model : HistoryViewModel
): FlowCollector<List<Hold>> {
    suspend fun filterWaitingHolds(holds: List<Hold>) {
        val result = arrayListOf<Hold>()
        holds.forEach { hold ->
            if (hold.status == HoldStatus.WAITING.toString()) {
                result.add(hold)
            }
        }
        // The assignment comes before loadData, so any read of listHolds during that call sees the
        // filtered list.
        model.listHolds = result
        model.loadData(withRetry = true)
    }


    override suspend fun emit(value: List<Hold>) {
        filterWaitingHolds(value)
    }
}
