/*
 * Turns a loan into its book info flow by passing its record id, storage key and issue date to
 * getRecordBookInfo.
 */
package app.repository2

import app.quanerel.LoanRecord
import app.quanerel.RecordBookInfo
import kotlinx.coroutines.flow.Flow

fun VelvitroRepository.loanDetailLookup(loan: LoanRecord): Flow<RecordBookInfo> =
    getRecordBookInfo(loan.recordId, loan.storageKey, loan.issueDate)
