/*
 * Returns the storage path setting read from the settings repository.
 */
package usecases.settings

import app.repository2.SettingsRepository

class GetSettingsValue(private val settingsRepository: SettingsRepository) {
    fun getSettingsValue(): String = settingsRepository.getStoragePath()
}
