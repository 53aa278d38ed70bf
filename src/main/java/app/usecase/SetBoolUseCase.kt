/*
 * Sends the Boolean to the settings repository's setPageTurnAnimation, returning nothing.
 */
package app.usecase

import app.repository2.SettingsRepository

class SetBoolUseCase(private val repository: SettingsRepository) {
    fun setBool(value: Boolean) {
        repository.setPageTurnAnimation(value)
    }
}
