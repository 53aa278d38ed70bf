/*
 * Writes the given Boolean as the auto-sync setting in the repository.
 */
package usecases.settings

import app.repository2.SettingsRepository

class SetSettingFlag(private val repository: SettingsRepository) {
    fun setFlag(value: Boolean) {
        repository.setAutoSyncEnabled(value)
    }
}
