/*
 * Returns the settings repository's reader settings as an AppConfiguration, which may be null.
 */
package app.usecase

import app.config.AppConfiguration
import app.repository2.SettingsRepository

class GetConfigUseCase(private val settingsRepository: SettingsRepository) {
    fun getConfig(): AppConfiguration? {
        return settingsRepository.getReaderSettings()
    }
}
