/*
 * Maps each download progress value to whether the what's-new screen should show.
 */
package app.usecase.whatsnew

import app.repository2.WhatsNewRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ShouldShowWhatsNew(private val whatsNewRepository: WhatsNewRepository) {

    operator fun invoke(threshold: Float): Flow<Boolean> {
        return whatsNewRepository.getDownloadProgress().map {
            // Example: threshold 0.5 and progress 0.5 gives false. The flag is only queried when
            // progress is strictly below the threshold.
            threshold > it && whatsNewRepository.shouldShowWhatsNew()
        }
    }

}
