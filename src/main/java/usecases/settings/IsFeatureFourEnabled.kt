package usecases.settings

import app.repository2.SettingsRepository

/**
 * Whether the accessible interface is switched on in the settings.
 */
class IsFeatureFourEnabled(private val repository: SettingsRepository) {
    /**
     * Reads the setting on every call, with no caching.
     */
    fun isFeatureFourEnabled(): Boolean = repository.isAccessibilityEnabled()
}
