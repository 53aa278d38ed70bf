package usecases

import app.quanerel.LastUsed
import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Decides where playback resumes: the position stored locally for the record when it is newer
 * than the one the player was opened with (lastUsedDate), otherwise the opening chapter and
 * position.
 */
class CheckLastUsedUseCase(private val mainRepository: VelvitroRepository) {
    fun execute(recordId: String, lastUsedDate: Long, chapter: Int, position: Long): Flow<LastUsed> =
        mainRepository.getLocalLastUsed(recordId).map { local ->
            if (local != null && local.dateLastUsed > lastUsedDate) {
                local
            } else {
                LastUsed(recordId, local?.id ?: "", lastUsedDate, position.toString(), chapter.toString(), local?.progress ?: 0.0)
            }
        }
}
