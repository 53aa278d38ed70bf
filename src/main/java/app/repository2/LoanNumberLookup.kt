/*
 * Fetches quanerel info by checkout id and download URL, dropping null emissions so collectors
 * only receive values.
 */
package app.repository2

import app.quanerel.QuaneRelInfo
import app.quanerel.LoanRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

fun VelvitroRepository.loanNumberLookup(loan: LoanRecord): Flow<QuaneRelInfo> =
    getQuaneRelInfo(loan.checkoutId.toString(), loan.downloadUrl).filterNotNull()
