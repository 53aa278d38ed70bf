/*
 * Hands the Boolean to the settings repository's storeSettingsMode and returns the resulting
 * Boolean Flow as is.
 */
package app.usecase

import app.repository2.SettingsRepository
import kotlinx.coroutines.flow.Flow

class GetBooleanFlowUseCase(private val settingsRepository: SettingsRepository) {
    fun getBooleanFlow(value: Boolean): Flow<Boolean> {
        return settingsRepository.storeSettingsMode(value)
    }
}
