/*
 * Saves the chosen client library by forwarding it to the repository and returning that call's
 * Unit Flow unchanged.
 */
package app.login.usecase

import app.repository2.ConfigClientRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.ClientLibrary

class SetClientLibraryUseCase(private val repository: ConfigClientRepository) {
    fun saveClientLibrary(clientLibrary: ClientLibrary): Flow<Unit> {
        return repository.storeClientLibrary(clientLibrary)
    }
}
