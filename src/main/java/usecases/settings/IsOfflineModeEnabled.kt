/*
 * Reads the offline mode flag directly from the settings repository.
 */
package usecases.settings

import app.repository2.SettingsRepository

class IsOfflineModeEnabled(private val repository: SettingsRepository) {
    fun isOfflineModeEnabled(): Boolean = repository.isOfflineModeEnabled()
}
