/*
 * Passes the given progress straight to the repository's setLastVersionWhatsNew and returns the
 * flow it gives back.
 */
package app.usecase.whatsnew

import app.repository2.WhatsNewRepository
import kotlinx.coroutines.flow.Flow

class WhatsNewProgressUseCase (private val whatsNewRepository: WhatsNewRepository) {

    fun reportProgress(progress: Float): Flow<Unit> = whatsNewRepository.setLastVersionWhatsNew(progress)

}
