package app.repository2

import app.quanerel.LoanRecord

class LoanEndDateComparator : Comparator<LoanRecord> {
    override fun compare(p0: LoanRecord, p1: LoanRecord): Int {
        // Most recently used first. Loans without listening progress count as 0, so they sort
        // last.
        return compareValues(p1.listeningProgress?.dateLastUsed ?: 0L, p0.listeningProgress?.dateLastUsed ?: 0L)
    }
}
