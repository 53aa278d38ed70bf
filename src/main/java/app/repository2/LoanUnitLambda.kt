/*
 * Suspend handler that takes a loan; its body is empty and returns Unit.
 */
package app.repository2

import app.quanerel.LoanRecord

suspend fun loanUnitLambda(loan: LoanRecord) {
}
