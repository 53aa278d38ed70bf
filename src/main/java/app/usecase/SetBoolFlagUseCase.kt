/*
 * Passes the Boolean to the settings repository's setLargeFontEnabled; nothing is returned.
 */
package app.usecase

import app.repository2.SettingsRepository

class SetBoolFlagUseCase(private val repository: SettingsRepository) {
    fun setBoolFlag(value: Boolean) {
        repository.setLargeFontEnabled(value)
    }
}
