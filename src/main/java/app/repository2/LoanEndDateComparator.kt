/*
 * Orders loans newest-used first by dateLastUsed; loans without progress count as 0L and sort
 * after positive dates. For example, 200 comes before 100.
 */
package app.repository2

import app.quanerel.LoanRecord

class LoanEndDateComparator : Comparator<LoanRecord> {
    override fun compare(first: LoanRecord, second: LoanRecord): Int {
        return compareValues(second.listeningProgress?.dateLastUsed ?: 0L, first.listeningProgress?.dateLastUsed ?: 0L)
    }
}
