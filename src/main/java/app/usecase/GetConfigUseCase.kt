package app.usecase

import app.config.AppConfiguration
import app.repository2.SettingsRepository

class GetConfigUseCase(private val repository: SettingsRepository) {
    fun getConfig(): AppConfiguration {
        return repository.getReaderSettings()
    }
}
