/*
 * On any Boolean emission, whatever its value, refreshes the loans' download status and then
 * forwards them sorted newest-used first.
 */
package app.repository2

import app.quanerel.LoanRecord
import kotlinx.coroutines.flow.FlowCollector

class SortedLoansCollector(
    private val repository: VelvitroRepository,
    private val loans: List<LoanRecord>,
    private val collector: FlowCollector<List<LoanRecord>>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        repository.updateDownloadStatus(loans)
        collector.emit(loans.sortedWith(LoanEndDateComparator()))
    }
}
