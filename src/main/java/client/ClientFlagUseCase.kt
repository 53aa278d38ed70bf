/*
 * Exposes whether a client is enabled as a Flow of Booleans, returning the repository's
 * updateClientLibrary stream for that client ID unchanged.
 */
package client

import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow

class ClientFlagUseCase(
    private val repository: ConfigClientRepository
) {
    fun observeClientEnabled(clientID: String): Flow<Boolean> {
        return repository.updateClientLibrary(clientID)
    }
}
