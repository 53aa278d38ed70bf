/*
 * Reads the system theme flag directly from the settings repository.
 */
package usecases.settings

import app.repository2.SettingsRepository

class IsSystemThemeEnabled(private val repository: SettingsRepository) {
    fun isSystemThemeEnabled(): Boolean = repository.isSystemThemeEnabled()
}
