package app.repository2

import app.quanerel.QuaneRelInfo
import app.quanerel.LoanRecord
import kotlinx.coroutines.flow.Flow

/**
 * checkoutId is turned into a string key and paired with downloadUrl.
 */
fun VelvitroRepository.loanNumberLookup(loan: LoanRecord): Flow<QuaneRelInfo> =
    observeQuaneRelInfo(loan.checkoutId.toString(), loan.downloadUrl)
