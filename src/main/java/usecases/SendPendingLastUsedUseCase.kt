/*
 * Posts each pending last-used entry from the repository, waits for that post to finish, then
 * emits Unit once per entry.
 */
package usecases

import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

class SendPendingLastUsedUseCase(
    private val velvitroRepository: VelvitroRepository
) {
    fun sendPendingLastUsed(): Flow<Unit> = flow {
        velvitroRepository.getPendingSyncLastUsed().collect {
            velvitroRepository.postLastListening(it.extra5, it, it.recordId).collect()
            emit(Unit)
        }
    }
}
