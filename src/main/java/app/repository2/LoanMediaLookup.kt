/*
 * Finds a loan's last-used position flow by one of three routes.
 */
package app.repository2

import app.quanerel.LastUsed
import app.quanerel.LoanRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

suspend fun VelvitroRepository.loanMediaLookup(
    format: String,
    loan: LoanRecord
): Flow<LastUsed?> {
    // Quanerel loans are keyed by their stored audiobook info; if none exists, the result is an
    // empty flow.
    return if (loan.isQuanerel) {
        localDataSource.getAudiobookInfo(loan.checkoutId.toString())?.let {
            getLastListening(format, it.key, loan.recordId)
        } ?: emptyFlow()
    } else {
        // Other loans use their first chapter's nubePlayerId as the key, and loans without
        // chapters read the local entry by record id.
        if (loan.chapters?.firstOrNull() != null) {
            val get = loan.chapters?.get(0)?.nubePlayerId.orEmpty()
            getLastListening(format, get, loan.recordId)
        } else getLocalLastUsed(
            loan.recordId
        )
    }
}
