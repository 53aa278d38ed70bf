/*
 * Suspend handler that takes a loan, reads its record id and returns Unit.
 */
package app.repository2

import app.quanerel.LoanRecord

suspend fun loanCloseLambda(loan: LoanRecord) {
    loan.recordId
}
