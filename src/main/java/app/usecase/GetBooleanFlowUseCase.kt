package app.usecase

import app.repository2.SettingsRepository
import kotlinx.coroutines.flow.Flow

class GetBooleanFlowUseCase(private val repository: SettingsRepository) {
    fun getBooleanFlow(value: Boolean): Flow<Boolean> {
        return repository.storeSettingsMode(value)
    }
}
