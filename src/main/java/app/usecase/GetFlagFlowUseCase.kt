/*
 * Passes the Boolean to setSettingsAllowTemporaryDataStream on the settings repository and returns
 * its Unit Flow.
 */
package app.usecase

import app.repository2.SettingsRepository
import kotlinx.coroutines.flow.Flow

class GetFlagFlowUseCase(private val repository: SettingsRepository) {
    fun getFlagFlow(value: Boolean): Flow<Unit> {
        return repository.setSettingsAllowTemporaryDataStream(value)
    }
}
