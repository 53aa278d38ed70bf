/*
 * Reads the dark mode flag directly from the settings repository.
 */
package usecases.settings

import app.repository2.SettingsRepository

class IsDarkModeEnabled(private val repository: SettingsRepository) {
    fun isDarkModeEnabled(): Boolean = repository.isDarkModeEnabled()
}
