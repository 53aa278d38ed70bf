/*
 * Reads the notifications-enabled flag directly from the settings repository.
 */
package usecases.settings

import app.repository2.SettingsRepository

class IsNotificationsEnabled(private val repository: SettingsRepository) {
    fun isNotificationsEnabled(): Boolean = repository.isNotificationsEnabled()
}
