/*
 * Picks the format for a loan's media info query; isAudio is tested first, so only non-audio video
 * loans get "VIDEO_OCS", and every other loan gets "AUDIO_OCS".
 */
package app.repository2

import app.quanerel.LoanRecord
import app.quanerel.RecordMediaInfo
import kotlinx.coroutines.flow.Flow

fun VelvitroRepository.audioVideoLoanLookup(loan: LoanRecord): Flow<List<RecordMediaInfo>?> {
    return if (loan.isAudio)
        getRecordMediaInfo(loan, "AUDIO_OCS")
    else if (loan.isVideo)
        getRecordMediaInfo(loan, "VIDEO_OCS")
    else getRecordMediaInfo(loan, "AUDIO_OCS")
}
