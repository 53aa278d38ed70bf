/*
 * Forwards clear() straight to the authentication repository's restoreSession(), returning
 * nothing.
 */
package app.usecase

import app.repository2.AuthenticationRepository

class ClearUseCase(private val repository: AuthenticationRepository) {
    fun clear() {
        repository.restoreSession()
    }
}
