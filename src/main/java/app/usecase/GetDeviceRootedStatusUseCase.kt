/*
 * Builds a cold Flow of root status: a fixed NOT_ROOTED when skipRootCheck was set at
 * construction, otherwise every value the repository's getDeviceRootingStatus Flow emits.
 */
package app.usecase

import app.library.model.RootStatus
import app.repository2.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class GetDeviceRootedStatusUseCase(
    private val skipRootCheck: Boolean,
    private val velvitroRepository: VelvitroRepository
) {
    /**
     * Nothing runs until the Flow is collected, and the suspend modifier adds no work here.
     */
    suspend fun getRootedStatus(): Flow<RootStatus?> {
        return flow {
            // When the flag is set, NOT_ROOTED is reported without asking the repository
            if (skipRootCheck)
                emit(RootStatus.NOT_ROOTED)
            else
                emitAll(velvitroRepository.getDeviceRootingStatus())
        }
    }
}
