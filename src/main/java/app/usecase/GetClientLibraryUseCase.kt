/*
 * Exposes the settings repository's ClientLibrary Flow unchanged; nothing is mapped, filtered or
 * cached here.
 */
package app.usecase

import app.repository2.SettingsRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.ClientLibrary

class GetClientLibraryUseCase(private val repository: SettingsRepository) {
    fun getClientLibrary(): Flow<ClientLibrary> {
        return repository.getClientLibrary()
    }
}
