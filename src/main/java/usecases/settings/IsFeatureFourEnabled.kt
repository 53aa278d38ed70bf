package usecases.settings

import app.repository2.SettingsRepository

/**
 * Whether the accessible interface is switched on in the settings.
 */
class IsFeatureFourEnabled(private val settingsRepository: SettingsRepository) {
    /**
     * Reads the setting on every call, with no caching.
     */
    fun isFeatureFourEnabled(): Boolean = settingsRepository.isAccessibilityEnabled()
}
