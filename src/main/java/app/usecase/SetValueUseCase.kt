/*
 * Stores the given String through the settings repository's setStoredValue, returning nothing.
 */
package app.usecase

import app.repository2.SettingsRepository

class SetValueUseCase(private val repository: SettingsRepository) {
    fun setValue(value: String) {
        repository.setStoredValue(value)
    }
}
