/*
 * Forwards the Boolean to the notifications repository's setSyncEnabled, with no result.
 */
package app.usecase

import app.repository2.NotificationsRepository

class SetFlagUseCase(private val repository: NotificationsRepository) {
    fun setFlag(value: Boolean) {
        repository.setSyncEnabled(value)
    }
}
