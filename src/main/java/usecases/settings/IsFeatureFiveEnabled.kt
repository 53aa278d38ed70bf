package usecases.settings

import app.repository2.SettingsRepository

/**
 * Whether the high-contrast (dark) mode is switched on in the settings.
 */
class IsFeatureFiveEnabled(private val repository: SettingsRepository) {
    /**
     * Reads the setting on every call, with no caching.
     */
    fun isFeatureFiveEnabled(): Boolean = repository.isDarkModeEnabled()
}
